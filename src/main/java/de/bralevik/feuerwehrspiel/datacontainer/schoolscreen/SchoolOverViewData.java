/*
 * Mutable holder for the school screen summary: job, number of course groups, rank text,
 * description, needed course, running course code and emblem rank. Two getters derive values from
 * runningCourse. isCourseRunning treats any positive value as running, and
 * getRunningCourseGroupIndex returns its hundreds part.
 */
package de.bralevik.feuerwehrspiel.datacontainer.schoolscreen;

public class SchoolOverViewData {
    private int job;
    private int amountOfCourseGroups;

    private String rankFull;
    private String description;
    private String neededCourseName;

    /**
     * 0, which is also the default, means no course is running.
     */
    private int runningCourse = 0;
    private int emblemRank = 0;

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getAmountOfCourseGroups() {
        return amountOfCourseGroups;
    }

    public void setAmountOfCourseGroups(int amountOfCourseGroups) {
        this.amountOfCourseGroups = amountOfCourseGroups;
    }

    public String getRankFull() {
        return rankFull;
    }

    public void setRankFull(String rankFull) {
        this.rankFull = rankFull;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNeededCourseName() {
        return neededCourseName;
    }

    public void setNeededCourseName(String neededCourseName) {
        this.neededCourseName = neededCourseName;
    }

    public int getRunningCourse() {
        return runningCourse;
    }

    public void setRunningCourse(int runningCourse) {
        this.runningCourse = runningCourse;
    }

    /**
     * Negative values also count as not running.
     */
    public boolean isCourseRunning() {
        return runningCourse > 0;
    }

    /**
     * Integer division by 100: 305 gives group 3, and 99 gives 0. While no course runs, it returns
     * 0, the same as group 0.
     */
    public int getRunningCourseGroupIndex(){
        return runningCourse/100;
    }

    public int getEmblemRank() {
        return emblemRank;
    }

    public void setEmblemRank(int emblemRank) {
        this.emblemRank = emblemRank;
    }
}
