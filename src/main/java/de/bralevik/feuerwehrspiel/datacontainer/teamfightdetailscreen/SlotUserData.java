/*
 * Mutable holder for the user shown in a team fight slot, with four int fields and seven string
 * fields, each set one by one. Ints start at 0 and strings at null until their setter runs, and no
 * setter checks or converts its value.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen;

/**
 * The user occupying a team fight slot.
 */
public class SlotUserData {

    private int id, emblemRank, state, job;
    /**
     * since and the other strings are kept as the text handed in; nothing here parses them as
     * dates or numbers.
     */
    private String name, avatarString, rankName, stateString, departmentString, since, specialisation;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarString() {
        return avatarString;
    }

    public void setAvatarString(String avatarString) {
        this.avatarString = avatarString;
    }

    public void setEmblemRank(int emblemRank) {
        this.emblemRank = emblemRank;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the job code as set, or 0 when it was never set.
     */
    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    /**
     * The state text is set apart from the int state, so nothing here keeps the two in step.
     */
    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getDepartmentString() {
        return departmentString;
    }

    public void setDepartmentString(String departmentString) {
        this.departmentString = departmentString;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }
}
