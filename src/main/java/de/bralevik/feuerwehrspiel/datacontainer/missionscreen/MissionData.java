/*
 * Mutable record for one mission, set field by field after the empty constructor and read back
 * through getters. Three members derive a value instead of returning a field. hasBonus combines
 * premium and the item flag, and getRemainingSeconds measures endtime against the server time from
 * DeltaDistributor. getFinishCosts passes duration and the two premium mission floats to
 * FormulaController, so those floats must be set first, or the formula receives 0f for both.
 */
package de.bralevik.feuerwehrspiel.datacontainer.missionscreen;

import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class MissionData {
    private String id;
    private String name;
    private String description;
    private int stamina;
    private int duration;
    private int endtime;
    private int credits;
    private int xp;
    private int premium;
    private boolean item;
    private int finishPrice;
    private int adWatched;
    private String userId;
    private int season;

    /**
     * Read only by getFinishCosts here; until they are set they stay 0f and are passed to the
     * formula unchanged.
     */
    private float PREMIUM_MISSION_CHANGE_MINUTES;
    private float PREMIUM_MISSION_FACTOR;
    /**
     * Detail objects kept beside the plain stamina, credits and xp ints; nothing here keeps them
     * in step with those ints.
     */
    private ValueDetailData staminaDetails;
    private ValueDetailData creditsDetails;
    private ValueDetailData xpDetails;

    public MissionData() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public boolean hasItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public boolean hasBonus() {
        // A bonus exists when premium is positive or the item flag is set. Premium 0 with item
        // false gives false, and a negative premium counts as no premium.
        return getPremium()>0 || item;
    }

    /**
     * Return the remaining amount of seconds of the mission
     *
     * @return Seconds as integer
     */
    public int getRemainingSeconds() {
        // Subtracts the server time from endtime and casts the result to int. Endtime 1000 and
        // server time 940 give 60. Once endtime has passed, the result goes negative, since
        // nothing clamps it.
        return (int) (endtime - DeltaDistributor.getServerTime());
    }

    /**
     * Returns the stored price exactly as set. It is independent of getFinishCosts, which
     * recomputes from duration on each call, so the two values can differ.
     */
    public int getFinishPrice() {
        return finishPrice;
    }

    public void setFinishPrice(int finishPrice) {
        this.finishPrice = finishPrice;
    }

    public float getPREMIUM_MISSION_CHANGE_MINUTES() {
        return PREMIUM_MISSION_CHANGE_MINUTES;
    }

    public void setPREMIUM_MISSION_CHANGE_MINUTES(float PREMIUM_MISSION_CHANGE_MINUTES) {
        this.PREMIUM_MISSION_CHANGE_MINUTES = PREMIUM_MISSION_CHANGE_MINUTES;
    }

    public float getPREMIUM_MISSION_FACTOR() {
        return PREMIUM_MISSION_FACTOR;
    }

    public void setPREMIUM_MISSION_FACTOR(float PREMIUM_MISSION_FACTOR) {
        this.PREMIUM_MISSION_FACTOR = PREMIUM_MISSION_FACTOR;
    }

    public int getFinishCosts() {
        return FormulaController.calcInstantFinishPrice(getDuration(), getPREMIUM_MISSION_CHANGE_MINUTES(), getPREMIUM_MISSION_FACTOR());
    }

    public ValueDetailData getStaminaDetails() {
        return staminaDetails;
    }

    public void setStaminaDetails(ValueDetailData staminaDetails) {
        this.staminaDetails = staminaDetails;
    }

    public ValueDetailData getCreditsDetails() {
        return creditsDetails;
    }

    public void setCreditsDetails(ValueDetailData creditsDetails) {
        this.creditsDetails = creditsDetails;
    }

    public ValueDetailData getXpDetails() {
        return xpDetails;
    }

    public void setXpDetails(ValueDetailData xpDetails) {
        this.xpDetails = xpDetails;
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }
}
