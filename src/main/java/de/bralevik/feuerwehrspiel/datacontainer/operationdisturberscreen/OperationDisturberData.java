/*
 * Mutable record behind the disturber screen, holding display texts, reward values, progress
 * counts, timing values and several flags, each stored exactly as set with no derived getters.
 * Reward amounts such as credits and xp are strings here, unlike the ints in MissionData, so any
 * formatting they carry is applied before they are set. All fields start at Java defaults through
 * the empty constructor, and done is set false explicitly.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationdisturberscreen;

public class OperationDisturberData {
    private String title;
    private String undertitle;
    private String description;

    /**
     * Stored as strings rather than numbers, so they can be shown as given but not summed or
     * compared here.
     */
    private String credits;
    private String xp;

    private String progressDescription;
    private String buttonName;
    /**
     * Cost text kept separately from premium, which is an int; the two are not tied together here.
     */
    private String costsString;

    private String eventreward;

    /**
     * Progress pair with no bound check; a currentProgress above requiredProgress is stored
     * unchanged.
     */
    private int currentProgress;
    private int requiredProgress;

    /**
     * cooldown is an int while lastAttack is a long; this class never combines them, so any
     * comparison with a time is left to the caller.
     */
    private int cooldown;
    private int premium;
    private int stage;
    private int adWatched;

    private long lastAttack;

    /**
     * Explicit false matches the Java default, so a fresh instance reads as not done.
     */
    private boolean done = false;
    private boolean gift;
    /**
     * canWatchAd and the adWatched counter are independent; setting one does not change the other.
     */
    private boolean canWatchAd;

    public OperationDisturberData() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUndertitle() {
        return undertitle;
    }

    public void setUndertitle(String undertitle) {
        this.undertitle = undertitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getXp() {
        return xp;
    }

    public void setXp(String xp) {
        this.xp = xp;
    }

    public String getProgressDescription() {
        return progressDescription;
    }

    public void setProgressDescription(String progressDescription) {
        this.progressDescription = progressDescription;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getCostsString() {
        return costsString;
    }

    public void setCostsString(String costsString) {
        this.costsString = costsString;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getRequiredProgress() {
        return requiredProgress;
    }

    public void setRequiredProgress(int requiredProgress) {
        this.requiredProgress = requiredProgress;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public long getLastAttack() {
        return lastAttack;
    }

    public void setLastAttack(long lastAttack) {
        this.lastAttack = lastAttack;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getEventreward() {
        return eventreward;
    }

    public void setEventreward(String eventreward) {
        this.eventreward = eventreward;
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }

    public boolean isCanWatchAd() {
        return canWatchAd;
    }

    public void setCanWatchAd(boolean canWatchAd) {
        this.canWatchAd = canWatchAd;
    }
}
