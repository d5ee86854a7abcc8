package de.bralevik.feuerwehrspiel.datacontainer.badgesoverview;

/**
 * One rank of the badge overview, from the "job" or the "free" list (job tells which). RankView
 * tints the row green for showMode 1 and greys it for showMode 2; dexterity, intelligence and
 * strength are the stat bonuses shown for the rank.
 */
public class RankData {
    private boolean job;
    private int number, emblemRank, state, showMode, dexterity, intelligence, strength;
    private String name;

    public boolean isJob() {
        return job;
    }

    public void setJob(boolean job) {
        this.job = job;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEmblemRank() {
        return emblemRank;
    }

    public void setEmblemRank(int emblemRank) {
        this.emblemRank = emblemRank;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getDexterity() {
        return dexterity;
    }

    public void setDexterity(int dexterity) {
        this.dexterity = dexterity;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
