/*
 * Passive holder for one side of a disturber fight: nine private fields, each with a plain getter
 * and setter, and no checks, defaults or derived values beyond what Java itself gives.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog;

/**
 * The user's side of a disturber fight. The attribute values are kept as the text the server
 * sends; the stage is copied from the fight data and picks which attribute is shown.
 */
public class UserFightData {
    /**
     * Stays 0 until setStage runs, and nothing here limits its range.
     */
    private int stage;
    private int job;
    private String name;
    private String rankFull;
    /**
     * Null until set, and returned exactly as it was stored.
     */
    private String avatarString;

    /**
     * All four attributes are null until their setters run, so code that formats or compares them
     * must handle null. The getters hand back the stored string unchanged, without rounding or
     * conversion.
     */
    private String dexterity;
    private String intelligence;
    private String strength;
    private String charisma;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRankFull() {
        return rankFull;
    }

    public void setRankFull(String rankFull) {
        this.rankFull = rankFull;
    }

    public String getAvatarString() {
        return avatarString;
    }

    public void setAvatarString(String avatarString) {
        this.avatarString = avatarString;
    }

    public String getDexterity() {
        return dexterity;
    }

    public void setDexterity(String dexterity) {
        this.dexterity = dexterity;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getCharisma() {
        return charisma;
    }

    public void setCharisma(String charisma) {
        this.charisma = charisma;
    }
}
