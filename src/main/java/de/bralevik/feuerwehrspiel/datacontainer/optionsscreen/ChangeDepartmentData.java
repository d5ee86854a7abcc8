package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.misc.Pair;

/**
 * The "changeDepartment" section of the account options. job, state and department hold the
 * currently selected ids; states and departments hold the choices as (name, id) pairs. The lists
 * stay null when the JSON has no such key.
 */
public class ChangeDepartmentData {
    private String title;
    private String description;
    private String job;
    private Array<Pair> states;
    private String state;
    private Array<Pair> departments;
    private String department;
    private String available;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Array<Pair> getStates() {
        return states;
    }

    public void setStates(Array<Pair> states) {
        this.states = states;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Array<Pair> getDepartments() {
        return departments;
    }

    public void setDepartments(Array<Pair> departments) {
        this.departments = departments;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
