/*
 * Base data for an operation on the operation screen: identifying text, the brutto reward values,
 * stamina, duration, season and optional detail breakdowns. The fields are protected so subclasses
 * such as OpenOperationData can write the brutto values directly while recalculating. The
 * accessors here only store and return values.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;

public class OperationData {

    /**
     * id is sent as the "operation" value when OpenOperationData builds its start parameters.
     */
    protected String key, name, text, id;

    /**
     * Brutto values are totals after vehicle contributions; the subclasses' netto setters reset
     * them to the netto base, and OpenOperationData.recalcRewardAndRequirement rebuilds them.
     */
    protected int bruttoAssistancePoints;
    protected int bruttoWater;
    protected float bruttoItemChange;
    protected int bruttoCredits;
    protected int bruttoXP;
    protected int stamina;
    protected int duration;
    protected int season;

    /**
     * Detail breakdowns may stay null; the recalculation checks each one before updating its
     * parts.
     */
    protected ValueDetailData staminaDetails;
    protected ValueDetailData xpDetails;
    protected ValueDetailData itemchanceDetails;
    protected ValueDetailData waterDetails;
    protected ValueDetailData creditDetails;

    /**
     * OpenOperationData overrides isSolo and setSolo with its own field, so this flag is used only
     * by types that do not override them.
     */
    private boolean solo;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBruttoWater() {
        return bruttoWater;
    }

    public float getBruttoItemChange() {
        return bruttoItemChange;
    }

    public void setBruttoItemChange(float bruttoItemChange) {
        this.bruttoItemChange = bruttoItemChange;
    }

    public void setBruttoWater(int bruttoWater) {
        this.bruttoWater = bruttoWater;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSolo() {
        return solo;
    }

    public void setSolo(boolean solo) {
        this.solo = solo;
    }

    public int getBruttoCredits() {
        return bruttoCredits;
    }

    public void setBruttoCredits(int bruttoCredits) {
        this.bruttoCredits = bruttoCredits;
    }

    public int getBruttoXP() {
        return bruttoXP;
    }

    public void setBruttoXP(int bruttoXP) {
        this.bruttoXP = bruttoXP;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getBruttoAssistancePoints() {
        return bruttoAssistancePoints;
    }

    public void setBruttoAssistancePoints(int bruttoAssistancePoints) {
        this.bruttoAssistancePoints = bruttoAssistancePoints;
    }

    public ValueDetailData getStaminaDetails() {
        return staminaDetails;
    }

    public void setStaminaDetails(ValueDetailData staminaDetails) {
        this.staminaDetails = staminaDetails;
    }

    public ValueDetailData getCreditDetails() {
        return creditDetails;
    }

    public void setCreditDetails(ValueDetailData creditDetails) {
        this.creditDetails = creditDetails;
    }

    public ValueDetailData getXpDetails() {
        return xpDetails;
    }

    public void setXpDetails(ValueDetailData xpDetails) {
        this.xpDetails = xpDetails;
    }

    public ValueDetailData getWaterDetails() {
        return waterDetails;
    }

    public void setWaterDetails(ValueDetailData waterDetails) {
        this.waterDetails = waterDetails;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public ValueDetailData getItemchanceDetails() {
        return itemchanceDetails;
    }

    public void setItemchanceDetails(ValueDetailData itemchanceDetails) {
        this.itemchanceDetails = itemchanceDetails;
    }
}
