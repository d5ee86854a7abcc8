/*
 * Holds the state of a toboggan event tab. It is built once from a JSON object in the constructor,
 * and afterwards it is read and changed only through plain getters and setters. The constructor
 * passes each key that is present to the matching setter. A missing key leaves a number field at 0
 * and a string or rewards field at null. Nothing here checks ranges, so a value such as current
 * above needed is stored as given.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmastoboggan;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

public class XmasTobogganTabData {
    private int cooldown;
    private int endtime;
    private int current;
    private int water;
    private int needed;
    private int waterNeed;
    private int manpower;
    private int manpowerNeed;
    private int manpowerMax;
    private int manpowerRefresh;
    private int manpowerCD;
    private int refillPremium;
    private int firePremium;
    private String stage;
    private String cd_text;
    private String manpowerDescription;
    private int cdPremium;
    private RewardData rewards;

    /**
     * Key names mix styles: cd_premium, refill_premium, fire_premium and cd_text use underscores,
     * while all others are camelCase. A key renamed on the JSON side must be matched here exactly
     * or its field silently stays at its default. The checks touch separate fields, so their order
     * does not matter.
     */
    public XmasTobogganTabData(JsonValue json) {
        if (json.has("cooldown"))
            this.setCooldown(json.getInt("cooldown"));
        if (json.has("endtime"))
            this.setEndtime(json.getInt("endtime"));
        if (json.has("cd_premium"))
            this.setCdPremium(json.getInt("cd_premium"));
        if (json.has("current"))
            this.setCurrent(json.getInt("current"));
        if (json.has("needed"))
            this.setNeeded(json.getInt("needed"));
        if (json.has("water"))
            this.setWater(json.getInt("water"));
        if (json.has("waterNeed"))
            this.setWaterNeed(json.getInt("waterNeed"));
        if (json.has("manpower"))
            this.setManpower(json.getInt("manpower"));
        if (json.has("manpowerMax"))
            this.setManpowerMax(json.getInt("manpowerMax"));
        if (json.has("manpowerNeed"))
            this.setManpowerNeed(json.getInt("manpowerNeed"));
        if (json.has("manpowerRefresh"))
            this.setManpowerRefresh(json.getInt("manpowerRefresh"));
        if (json.has("manpowerCD"))
            this.setManpowerCD(json.getInt("manpowerCD"));
        if (json.has("refill_premium"))
            this.setRefillPremium(json.getInt("refill_premium"));
        if (json.has("fire_premium"))
            this.setFirePremium(json.getInt("fire_premium"));
        if (json.has("cd_text"))
            this.setCd_text(json.getString("cd_text"));
        if (json.has("stage"))
            this.setStage(json.getString("stage"));
        if (json.has("manpowerDescription"))
            this.setManpowerDescription(json.getString("manpowerDescription"));
        // This is the only nested key, and the whole rewards subtree is handed to RewardData. When
        // the key is absent, getRewards returns null, so callers have to allow for that.
        if (json.has("rewards")) {
            this.setRewards(new RewardData(json.get("rewards")));
        }
    }

    public int getCooldown() {
        return this.cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public int getEndtime() {
        return this.endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getCdPremium() {
        return this.cdPremium;
    }

    /**
     * Stores into cdPremium, which the constructor fills from the JSON key cd_premium.
     */
    public void setCdPremium(int cd_premium) {
        this.cdPremium = cd_premium;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getManpowerMax() {
        return manpowerMax;
    }

    public void setManpowerMax(int manpowerMax) {
        this.manpowerMax = manpowerMax;
    }

    /**
     * Read from the camelCase key waterNeed, unlike the underscore keys beside it.
     */
    public int getWaterNeed() {
        return this.waterNeed;
    }

    public void setWaterNeed(int waterNeed) {
        this.waterNeed = waterNeed;
    }

    public int getManpower() {
        return this.manpower;
    }

    public void setManpower(int manpower) {
        this.manpower = manpower;
    }

    public int getManpowerNeed() {
        return this.manpowerNeed;
    }

    public void setManpowerNeed(int manpowerNeed) {
        this.manpowerNeed = manpowerNeed;
    }

    public int getManpowerRefresh() {
        return manpowerRefresh;
    }

    public void setManpowerRefresh(int manpowerRefresh) {
        this.manpowerRefresh = manpowerRefresh;
    }

    public int getManpowerCD() {
        return manpowerCD;
    }

    public void setManpowerCD(int manpowerCD) {
        this.manpowerCD = manpowerCD;
    }

    public int getRefillPremium() {
        return refillPremium;
    }

    public void setRefillPremium(int refillPremium) {
        this.refillPremium = refillPremium;
    }

    public int getFirePremium() {
        return firePremium;
    }

    public void setFirePremium(int firePremium) {
        this.firePremium = firePremium;
    }

    /**
     * Returns null when the JSON had no cd_text key.
     */
    public String getCd_text() {
        return cd_text;
    }

    public void setCd_text(String cd_text) {
        this.cd_text = cd_text;
    }

    /**
     * Returns null when the JSON had no stage key; the value is kept as a plain string and is not
     * checked against any list.
     */
    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public RewardData getRewards() {
        return rewards;
    }

    public void setRewards(RewardData rewards) {
        this.rewards = rewards;
    }

    /**
     * Returns null when the JSON had no manpowerDescription key. The setter below stores any
     * string as given, null included.
     */
    public String getManpowerDescription() {
        return manpowerDescription;
    }

    public void setManpowerDescription(String description) {
        this.manpowerDescription = description;
    }

}
