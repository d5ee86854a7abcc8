/*
 * Groups what the mission screen receives together: a list of MissionData, one Course, and the two
 * canWatchAd flags, one for missions and one for the course.
 */
package de.bralevik.feuerwehrspiel.datacontainer.missionscreen;

import com.badlogic.gdx.utils.Array;

public class MissionScreenData {
    /**
     * Starts null, unlike the list in OperationHistoryData, so callers that read getMissions
     * before setMissions must handle null.
     */
    private Array<MissionData> missions;
    private Course course;
    private boolean canWatchAdMission;
    private boolean canWatchAdCourse;

    public MissionScreenData() {

    }

    public void setMissions(Array<MissionData> missions) {
        this.missions = missions;
    }

    public Array<MissionData> getMissions() {
        return missions;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public boolean isCanWatchAdMission() {
        return canWatchAdMission;
    }

    public void setCanWatchAdMission(boolean canWatchAdMission) {
        this.canWatchAdMission = canWatchAdMission;
    }

    public boolean isCanWatchAdCourse() {
        return canWatchAdCourse;
    }

    public void setCanWatchAdCourse(boolean canWatchAdCourse) {
        this.canWatchAdCourse = canWatchAdCourse;
    }
}
