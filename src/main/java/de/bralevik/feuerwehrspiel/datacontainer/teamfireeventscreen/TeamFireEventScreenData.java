/*
 * Holds the state of a team fire event screen, filled from a libGDX JsonValue. The constructor
 * hands the root to parseData, which can also be called again later with a newer value. Each field
 * is overwritten only when its key is present, so absent keys keep the previous value; hitFire and
 * damagedFire are the exception and are reset to 0 on every parse. Reward sections become new
 * TeamFireRewards objects each time their key appears. Accessors then expose the fields:
 * setUserRemaining clamps to userMax, and hitDataUsed clears the two hit values.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen;

import com.badlogic.gdx.utils.JsonValue;

public class TeamFireEventScreenData {

    /**
     * Strings start null; extinguish_power is kept as the raw string from the JSON.
     */
    private String locationName, extinguish_power, stageText, tutorialString;
    /**
     * Ints default to 0 until their key appears. Many JSON keys differ from the field names, for
     * example boss_capacity feeds fireMax and big_stage feeds leftStage, so trace each field
     * through parseData rather than by its name.
     */
    private int fireStage, fireStageNormalized, fireExtinguished, fireMax, strength, userRemaining, userMax, currentStageCooldown,
            stageCooldown, stageSkipPremium, currentWaterCooldown, waterCooldown, waterFillPremium, waterFullFillPremium,
            leftStage, rightStage, endtimeStageCooldown, teamMemberCount, hitFire, damagedFire, adWatched;
    /**
     * These are floats, but parseData reads them with getInt, so values from the JSON arrive as
     * whole numbers; only the float setters can store fractions.
     */
    private float PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES, PREMIUM_EVENT_TEAMBOSS_FACTOR;
    private boolean tutorial, rightToSpendTeamPremium, rewarded, canWatchAd;
    /**
     * current is built from the rewards key and previous from prev_rewards; both stay null until
     * those keys appear.
     */
    private TeamFireRewards current, previous;

    /**
     * root must not be null, since parseData calls has on it at once.
     */
    public TeamFireEventScreenData(JsonValue root) {
        parseData(root);
    }

    /**
     * Rereading a partial update keeps older values for missing keys. For example, if a first
     * parse sets stage 3 and a later one omits stage, fireStage stays 3, but hitFire drops back to
     * 0 unless hitFire is sent again.
     */
    public void parseData(JsonValue get) {
        // Reset first so hit values from an earlier parse do not carry over when this JSON has
        // none.
        hitFire = 0;
        damagedFire = 0;
        if (get.has("locationName")) {
            locationName = get.getString("locationName");
        }
        if (get.has("boss_extinguished")) {
            fireExtinguished = get.getInt("boss_extinguished");
        }
        if (get.has("boss_capacity")) {
            fireMax = get.getInt("boss_capacity");
        }
        if (get.has("ad_watched")) {
            adWatched = get.getInt("ad_watched");
        }
        if (get.has("can_watch_teamboss")) {
            canWatchAd = get.getBoolean("can_watch_teamboss");
        }
        if (get.has("stage")) {
            fireStage = get.getInt("stage");
        }
        if (get.has("stage_normalized")) {
            fireStageNormalized = get.getInt("stage_normalized");
        }
        if (get.has("attack_strength")) {
            strength = get.getInt("attack_strength");
        }
        if (get.has("user_remaining")) {
            userRemaining = get.getInt("user_remaining");
        }
        // max_water is the ceiling setUserRemaining clamps against, but user_remaining above is
        // stored without clamping, so a JSON value above max_water is kept as is.
        if (get.has("max_water")) {
            userMax = get.getInt("max_water");
        }
        if (get.has("stage_text")) {
            stageText = get.getString("stage_text");
        }
        if (get.has("max_cooldown_stage")) {
            stageCooldown = get.getInt("max_cooldown_stage");
        }
        if (get.has("endtime_cooldown_stage")) {
            endtimeStageCooldown = get.getInt("endtime_cooldown_stage");
        }
        if (get.has("current_cooldown_stage")) {
            currentStageCooldown = get.getInt("current_cooldown_stage");
        }
        if (get.has("premium_skip_cooldown_stage")) {
            stageSkipPremium = get.getInt("premium_skip_cooldown_stage");
        }
        if (get.has("PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES")) {
            PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES = get.getInt("PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES");
        }
        if (get.has("PREMIUM_EVENT_TEAMBOSS_FACTOR")) {
            PREMIUM_EVENT_TEAMBOSS_FACTOR = get.getInt("PREMIUM_EVENT_TEAMBOSS_FACTOR");
        }
        if (get.has("teamMemberCount")) {
            teamMemberCount = get.getInt("teamMemberCount");
        }
        if (get.has("current_cooldown_water")) {
            currentWaterCooldown = get.getInt("current_cooldown_water");
        }
        if (get.has("cooldown_water")) {
            waterCooldown = get.getInt("cooldown_water");
        }
        if (get.has("premium_fill_up_water")) {
            waterFillPremium = get.getInt("premium_fill_up_water");
        }
        if (get.has("premium_full_fill_up_water")) {
            waterFullFillPremium = get.getInt("premium_full_fill_up_water");
        }
        if (get.has("tutorial")) {
            tutorial = get.getBoolean("tutorial");
        }
        if (get.has("rewarded")) {
            rewarded = get.getBoolean("rewarded");
        }
        if (get.has("tutorialText")) {
            tutorialString = get.getString("tutorialText");
        }
        if (get.has("right_to_spend_teampremium")) {
            rightToSpendTeamPremium = get.getBoolean("right_to_spend_teampremium");
        }
        // big_stage goes to leftStage and small_stage goes to rightStage.
        if (get.has("big_stage")) {
            leftStage = get.getInt("big_stage");
        }
        if (get.has("small_stage")) {
            rightStage = get.getInt("small_stage");
        }
        if (get.has("extinguish_power")) {
            extinguish_power = get.getString("extinguish_power");
        }
        // The attack key fills damagedFire, while attack_strength above fills strength.
        if (get.has("attack")) {
            damagedFire = get.getInt("attack");
        }
        if (get.has("hitFire")) {
            hitFire = get.getInt("hitFire");
        }
        // A new TeamFireRewards replaces any earlier one, so a reference taken from
        // getCurrentRewards before a reparse keeps the old values.
        if (get.has("rewards")) {
            current = new TeamFireRewards(get.get("rewards"));
        }
        if (get.has("prev_rewards")) {
            previous = new TeamFireRewards(get.get("prev_rewards"));
        }

    }


    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getFireExtinguished() {
        return fireExtinguished;
    }

    public void setFireExtinguished(int fireExtinguished) {
        this.fireExtinguished = fireExtinguished;
    }

    public int getFireMax() {
        return fireMax;
    }

    public void setFireMax(int fireMax) {
        this.fireMax = fireMax;
    }

    public int getFireStage() {
        return fireStage;
    }

    public void setFireStage(int fireStage) {
        this.fireStage = fireStage;
    }

    public int getFireStageNormalized() {
        return fireStageNormalized;
    }

    public void setFireStageNormalized(int fireStageNormalized) {
        this.fireStageNormalized = fireStageNormalized;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getUserRemaining() {
        return userRemaining;
    }

    /**
     * Clamps to userMax as it stands at call time: with userMax 10, passing 14 stores 10 and
     * passing 7 stores 7. Negative values are not raised, and a later setUserMax does not clamp
     * again.
     */
    public void setUserRemaining(int userRemaining) {
        this.userRemaining = userRemaining;

        if (this.userRemaining > userMax) {
            this.userRemaining = userMax;
        }
    }

    public int getUserMax() {
        return userMax;
    }

    /**
     * Lowering userMax does not reduce a userRemaining that is already stored.
     */
    public void setUserMax(int userMax) {
        this.userMax = userMax;
    }

    public int getCurrentStageCooldown() {
        return currentStageCooldown;
    }

    public void setCurrentStageCooldown(int currentStageCooldown) {
        this.currentStageCooldown = currentStageCooldown;
    }

    public int getStageCooldown() {
        return stageCooldown;
    }

    public void setStageCooldown(int stageCooldown) {
        this.stageCooldown = stageCooldown;
    }

    public int getStageSkipPremium() {
        return stageSkipPremium;
    }

    public void setStageSkipPremium(int stageSkipPremium) {
        this.stageSkipPremium = stageSkipPremium;
    }

    public int getCurrentWaterCooldown() {
        return currentWaterCooldown;
    }

    public void setCurrentWaterCooldown(int currentWaterCooldown) {
        this.currentWaterCooldown = currentWaterCooldown;
    }

    public int getWaterCooldown() {
        return waterCooldown;
    }

    public void setWaterCooldown(int waterCooldown) {
        this.waterCooldown = waterCooldown;
    }

    public int getWaterFillPremium() {
        return waterFillPremium;
    }

    public void setWaterFillPremium(int waterFillPremium) {
        this.waterFillPremium = waterFillPremium;
    }

    public int getWaterFullFillPremium() {
        return waterFullFillPremium;
    }

    public void setWaterFullFillPremium(int waterFullFillPremium) {
        this.waterFullFillPremium = waterFullFillPremium;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isRightToSpendTeamPremium() {
        return rightToSpendTeamPremium;
    }

    public void setRightToSpendTeamPremium(boolean rightToSpendTeamPremium) {
        this.rightToSpendTeamPremium = rightToSpendTeamPremium;
    }

    public int getLeftStage() {
        return leftStage;
    }

    public void setLeftStage(int leftStage) {
        this.leftStage = leftStage;
    }

    public int getRightStage() {
        return rightStage;
    }

    public void setRightStage(int rightStage) {
        this.rightStage = rightStage;
    }

    public String getTutorialString() {
        return tutorialString;
    }

    public void setTutorialString(String tutorialString) {
        this.tutorialString = tutorialString;
    }

    public String getStageText() {
        return stageText;
    }

    public void setStageText(String stageText) {
        this.stageText = stageText;
    }

    public int getTeamMemberCount() {
        return teamMemberCount;
    }

    public void setTeamMemberCount(int teamMemberCount) {
        this.teamMemberCount = teamMemberCount;
    }

    public float getPREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES() {
        return PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES;
    }

    public void setPREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES(float PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES) {
        this.PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES = PREMIUM_EVENT_TEAMBOSS_CHANGE_MINUTES;
    }

    public float getPREMIUM_EVENT_TEAMBOSS_FACTOR() {
        return PREMIUM_EVENT_TEAMBOSS_FACTOR;
    }

    public void setPREMIUM_EVENT_TEAMBOSS_FACTOR(float PREMIUM_EVENT_TEAMBOSS_FACTOR) {
        this.PREMIUM_EVENT_TEAMBOSS_FACTOR = PREMIUM_EVENT_TEAMBOSS_FACTOR;
    }

    /**
     * Returns the same stageSkipPremium value as getStageSkipPremium, under a second name.
     */
    public int getPhaseCooldownSkipPremiumCost() {
        return stageSkipPremium;
    }

    public String getExtinguish_power() {
        return extinguish_power;
    }

    public void setExtinguish_power(String extinguish_power) {
        this.extinguish_power = extinguish_power;
    }

    public int getEndtimeStageCooldown() {
        return endtimeStageCooldown;
    }

    public void setEndtimeStageCooldown(int endtimeStageCooldown) {
        this.endtimeStageCooldown = endtimeStageCooldown;
    }

    public int getHitFire() {
        return hitFire;
    }

    public void setHitFire(int hitFire) {
        this.hitFire = hitFire;
    }

    public int getDamagedFire() {
        return damagedFire;
    }

    public void setDamagedFire(int damagedFire) {
        this.damagedFire = damagedFire;
    }

    /**
     * Zeroes both hit values, so later reads see 0 until the next parse or setter call supplies
     * new ones.
     */
    public void hitDataUsed() {
        hitFire = 0;
        damagedFire = 0;
    }

    /**
     * Null until a parse has seen the rewards key or setCurrent has run.
     */
    public TeamFireRewards getCurrentRewards() {
        return current;
    }

    public void setCurrent(TeamFireRewards current) {
        this.current = current;
    }

    public TeamFireRewards getPreviousRewards() {
        return previous;
    }

    public void setPrevious(TeamFireRewards previous) {
        this.previous = previous;
    }

    /**
     * rewarded and canWatchAd have no setter here and change only through parseData.
     */
    public boolean isRewarded() {
        return rewarded;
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
}
