package de.bralevik.feuerwehrspiel.datacontainer.popups;

/**
 * Holds the values for a rank-up popup: the new rank's title, the badge values (job, state, emblem
 * rank), the attribute bonuses and whether a parking slot comes with the rank. Every value stays
 * at its Java default until set.
 */
public class RankPopupData {
    private String title;
    private int job;
    private int state;
    private int emblemRank;
    private int dexterity;
    private int intelligence;
    private int strength;
    private boolean slot;
    private int rankNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEmblemRank() {
        return emblemRank;
    }

    public void setEmblemRank(int emblemRank) {
        this.emblemRank = emblemRank;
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

    public boolean isSlot() {
        return slot;
    }

    public void setSlot(boolean slot) {
        this.slot = slot;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }
}
