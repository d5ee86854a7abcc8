package de.bralevik.feuerwehrspiel.datacontainer.schoolscreen;

import com.badlogic.gdx.utils.Array;

/**
 * Plain holder for one course group on the school screen: its name, how many of its courses are
 * done and how many are needed, and the courses themselves.
 */
public class CourseGroupData {
    private String name;
    private int done;
    private int needed;

    private Array<CourseData> courses = new Array<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    public Array<CourseData> getCourses() {
        return courses;
    }

    public void setCourses(Array<CourseData> courses) {
        this.courses = courses;
    }
}
