/*
 * Data for an operation already under way: the same netto and brutto reward values as an open
 * operation, the vehicles assigned per type in slotsData, the end time and two premium settings.
 * Netto setters reset the matching brutto field. The overrides only read and write the inherited
 * protected fields. getFinishPrice combines end, the server time and the two premium settings into
 * the finish price.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

/**
 * Operation that is currently running
 */
public class RunningOperationData extends OperationData {

    /**
     * One entry per vehicle type, each listing the vehicles parsed from that type's slots.
     */
    private Array<TypeSlotsData> slotsData;

    private int nettoCredits;
    private int nettoWater;
    private int nettoXP;
    private int maxAssistance;
    private int currentAssistance;
    private int nettoAssistancePoints;
    private int waterFaktor;
    /**
     * Compared with DeltaDistributor.getServerTime() in getFinishPrice; the division by minutes
     * times 60 there treats the difference as seconds.
     */
    private int end;
    private int creatorID;
    private int deny;
    private int denyPrice;
    private float giftChance;
    private float nettoItemChance;
    private boolean canWatchAd;
    private int adWatched;

    /**
     * Settings for getFinishPrice: the price per step and the length of one step in minutes.
     */
    private float PREMIUM_OP_FACTOR;
    private float PREMIUM_OP_CHANGE_MINUTES;

    public int getDeny() {
        return deny;
    }

    public void setDeny(int deny) {
        this.deny = deny;
    }

    public int getDenyPrice() {
        return denyPrice;
    }

    public void setDenyPrice(int denyPrice) {
        this.denyPrice = denyPrice;
    }

    public int getNettoCredits() {
        return nettoCredits;
    }

    /**
     * Resets bruttoCredits to the base, as the water and XP netto setters do for their brutto
     * fields.
     */
    public void setNettoCredits(int nettoCredits) {
        this.nettoCredits = nettoCredits;
        bruttoCredits = nettoCredits;
    }

    public int getNettoWater() {
        return nettoWater;
    }

    public void setNettoWater(int nettoWater) {
        this.nettoWater = nettoWater;
        bruttoWater = nettoWater;
    }

    /**
     * This and the other overrides in this class add no behavior beyond the inherited accessors.
     */
    @Override
    public int getBruttoWater() {
        return bruttoWater;
    }

    @Override
    public void setBruttoWater(int bruttoWater) {
        this.bruttoWater = bruttoWater;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getNettoItemChance() {
        return nettoItemChance;
    }

    public void setNettoItemChance(float nettoItemChance) {
        this.nettoItemChance = nettoItemChance;
    }

    public int getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    @Override
    public int getBruttoCredits() {
        return bruttoCredits;
    }

    @Override
    public void setBruttoCredits(int bruttoCredits) {
        this.bruttoCredits = bruttoCredits;
    }

    public int getNettoXP() {
        return nettoXP;
    }

    public void setNettoXP(int nettoXP) {
        this.nettoXP = nettoXP;
        bruttoXP = nettoXP;
    }

    @Override
    public int getBruttoXP() {
        return bruttoXP;
    }

    @Override
    public void setBruttoXP(int bruttoXP) {
        this.bruttoXP = bruttoXP;
    }

    /**
     * True only when the brutto value strictly exceeds the netto base; the water and credit checks
     * below follow the same rule.
     */
    public boolean isXPBetter() {
        if(bruttoXP > nettoXP)
            return true;
        return false;
    }

    public boolean isWaterBetter() {
        if(bruttoWater > nettoWater)
            return true;
        return false;
    }

    public boolean isCreditsBetter() {
        if(bruttoCredits > nettoCredits)
            return true;
        return false;
    }

    @Override
    public int getStamina() {
        return stamina;
    }

    @Override
    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getNettoAssistancePoints() {
        return nettoAssistancePoints;
    }

    public void setNettoAssistancePoints(int nettoAssistancePoints) {
        this.nettoAssistancePoints = nettoAssistancePoints;
    }

    @Override
    public int getBruttoAssistancePoints() {
        return bruttoAssistancePoints;
    }

    @Override
    public void setBruttoAssistancePoints(int bruttoAssistancePoints) {
        this.bruttoAssistancePoints = bruttoAssistancePoints;
    }

    public int getMaxAssistance() {
        return maxAssistance;
    }

    public void setMaxAssistance(int maxAssistance) {
        this.maxAssistance = maxAssistance;
    }

    public int getCurrentAssistance() {
        return currentAssistance;
    }

    public void setCurrentAssistance(int currentAssistance) {
        this.currentAssistance = currentAssistance;
    }

    /**
     * Must be called after the vehicle's chosen flag has changed: it adds one for a newly chosen
     * assistance vehicle, removes one otherwise, and ignores other vehicles.
     */
    public void changedStateOfVehicle(Vehicle v) {
        if(!v.isAssistance())
            return;
        if(v.isChoosen())
            currentAssistance++;
        else
            currentAssistance--;
    }

    @Override
    public ValueDetailData getStaminaDetails() {
        return staminaDetails;
    }

    @Override
    public void setStaminaDetails(ValueDetailData staminaDetails) {
        this.staminaDetails = staminaDetails;
    }

    @Override
    public ValueDetailData getCreditDetails() {
        return creditDetails;
    }

    @Override
    public void setCreditDetails(ValueDetailData creditDetails) {
        this.creditDetails = creditDetails;
    }

    @Override
    public ValueDetailData getXpDetails() {
        return xpDetails;
    }

    @Override
    public void setXpDetails(ValueDetailData xpDetails) {
        this.xpDetails = xpDetails;
    }

    @Override
    public ValueDetailData getWaterDetails() {
        return waterDetails;
    }

    @Override
    public void setWaterDetails(ValueDetailData waterDetails) {
        this.waterDetails = waterDetails;
    }

    public int getWaterFaktor() {
        return waterFaktor;
    }

    public void setWaterFaktor(int waterFaktor) {
        this.waterFaktor = waterFaktor;
    }

    private int event;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * Event 1 maps to the snow icon; 0 and any other value return null.
     */
    public AtlasTexture getEventIcon() {
        switch (event) {
            case 0:
            default:
                return null;
            case 1:
                return AtlasTexture.ICON_SNOW;
        }
    }

    public Array<TypeSlotsData> getSlotsData() {
        return slotsData;
    }

    public void setSlotsData(Array<TypeSlotsData> slotsData) {
        this.slotsData = slotsData;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public float getPREMIUM_OP_FACTOR() {
        return PREMIUM_OP_FACTOR;
    }

    public void setPREMIUM_OP_FACTOR(float PREMIUM_OP_FACTOR) {
        this.PREMIUM_OP_FACTOR = PREMIUM_OP_FACTOR;
    }

    public float getPREMIUM_OP_CHANGE_MINUTES() {
        return PREMIUM_OP_CHANGE_MINUTES;
    }

    public void setPREMIUM_OP_CHANGE_MINUTES(float PREMIUM_OP_CHANGE_MINUTES) {
        this.PREMIUM_OP_CHANGE_MINUTES = PREMIUM_OP_CHANGE_MINUTES;
    }

    /**
     * Counts the whole steps of PREMIUM_OP_CHANGE_MINUTES left until end, rounding up, and charges
     * PREMIUM_OP_FACTOR per step, again rounded up. Example: 1000 seconds left with 5-minute steps
     * gives ceil(1000 / 300) = 4 steps, and a factor of 2.5 gives ceil(10.0) = 10.
     * PREMIUM_OP_CHANGE_MINUTES must be non-zero.
     */
    public int getFinishPrice() {
        int delta = (int) (end - DeltaDistributor.getServerTime());
        // Dividing by a float keeps the fraction, so ceil rounds a partial step up to a whole one.
        delta = (int)Math.ceil(delta / (PREMIUM_OP_CHANGE_MINUTES * 60.f));
        return (int)Math.ceil(delta * PREMIUM_OP_FACTOR);
    }

    /**
     * Returned scaled by 100, so a stored 0.05 reads back as 5.0; the setter takes the unscaled
     * value.
     */
    public float getGiftChance() {
        return giftChance * 100f;
    }

    public void setGiftChance(float giftChance) {
        this.giftChance = giftChance;
    }

    public boolean isCanWatchAd() {
        return canWatchAd;
    }

    public void setCanWatchAd(boolean canWatchAd) {
        this.canWatchAd = canWatchAd;
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }
}
