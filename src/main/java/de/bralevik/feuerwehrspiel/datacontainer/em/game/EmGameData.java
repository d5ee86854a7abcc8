package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

/**
 * This class describes the data structure of the em game body data.
 */
public class EmGameData
{
    /**
     * Every field keeps its Java default when its key is absent: null for objects, text and water,
     * and false for the four flags.
     */
    private String hash;
    private boolean tutorial;
    private boolean rewarded;
    private boolean waterRefill;
    private boolean stageCooldown;
    private String tutorialText;
    private WaterRefillData waterRefillData;
    private RewardData lastRewards;
    private StageCooldownData stageCooldownData;
    private StageData stageData;
    private String waterText;
    /**
     * Integer rather than int, so a missing water key leaves null instead of 0. Unboxing
     * getWater() to int then throws.
     */
    private Integer water;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public EmGameData(JsonValue data)
    {
        if (data.has("hash")) hash = data.getString("hash");
        if (data.has("waterText")) waterText = data.getString("waterText");
        if (data.has("water")) water = data.getInt("water");
        // The four flags are read from the nested interrupts object, not from top-level keys. The
        // top-level tutorial and stageCooldown keys hold objects and are parsed separately below.
        if (data.has("interrupts"))
        {
            JsonValue interrupts_data = data.get("interrupts");
            if (interrupts_data.has("tutorial")) tutorial = interrupts_data.getBoolean("tutorial");
            if (interrupts_data.has("rewarded")) rewarded = interrupts_data.getBoolean("rewarded");
            if (interrupts_data.has("waterRefill")) waterRefill = interrupts_data.getBoolean("waterRefill");
            if (interrupts_data.has("stageCooldown")) stageCooldown = interrupts_data.getBoolean("stageCooldown");
        }
        // Here tutorial is an object carrying a text key. This is unlike the boolean tutorial
        // inside interrupts.
        if (data.has("tutorial"))
        {
            JsonValue tutorial_data = data.get("tutorial");
            if (tutorial_data.has("text")) tutorialText = tutorial_data.getString("text");
        }
        if (data.has("waterRefillData")) waterRefillData = new WaterRefillData(data.get("waterRefillData"));
        // The JSON key is rewards, but it is stored as lastRewards.
        if (data.has("rewards")) lastRewards = new RewardData(data.get("rewards"));
        // This uses the same key name as the interrupts flag, but it is read from the top level as
        // an object.
        if (data.has("stageCooldown")) stageCooldownData = new StageCooldownData(data.get("stageCooldown"));
        // The JSON key is stage, stored as stageData. It stays null when absent, so getStageData()
        // callers must check for null.
        if (data.has("stage")) stageData = new StageData(data.get("stage"));

    }

    /**
     * Returns hash property
     *
     * @return
     */
    public String getHash()
    {
        return hash;
    }

    /**
     * Sets hash property
     *
     * @param hash
     */
    public void setHash(String hash)
    {
        this.hash = hash;
    }

    /**
     * Returns tutorial property
     *
     * @return
     */
    public boolean isTutorial()
    {
        return tutorial;
    }

    /**
     * Sets tutorial property
     *
     * @param tutorial
     */
    public void setTutorial(boolean tutorial)
    {
        this.tutorial = tutorial;
    }

    /**
     * Returns stageCooldown property
     *
     * @return
     */
    public boolean isStageCooldown()
    {
        return stageCooldown;
    }

    /**
     * Sets stageCooldown property
     *
     * @param stageCooldown
     */
    public void setStageCooldown(boolean stageCooldown)
    {
        this.stageCooldown = stageCooldown;
    }

    /**
     * Returns tutorialText property
     *
     * @return
     */
    public String getTutorialText()
    {
        return tutorialText;
    }

    /**
     * Sets tutorialText property
     *
     * @param tutorialText
     */
    public void setTutorialText(String tutorialText)
    {
        this.tutorialText = tutorialText;
    }

    /**
     * Returns stageCooldownData property
     *
     * @return
     */
    public StageCooldownData getStageCooldownData()
    {
        return stageCooldownData;
    }

    /**
     * Sets stageCooldownData property
     *
     * @param stageCooldownData
     */
    public void setStageCooldownData(StageCooldownData stageCooldownData)
    {
        this.stageCooldownData = stageCooldownData;
    }

    /**
     * Returns stageData property
     *
     * @return
     */
    public StageData getStageData()
    {
        return stageData;
    }

    /**
     * Sets stageData property
     *
     * @param stageData
     */
    public void setStageData(StageData stageData)
    {
        this.stageData = stageData;
    }

    /**
     * Returns rewarded property
     *
     * @return
     */
    public boolean isRewarded()
    {
        return rewarded;
    }

    /**
     * Sets rewarded property
     *
     * @param rewarded
     */
    public void setRewarded(boolean rewarded)
    {
        this.rewarded = rewarded;
    }

    /**
     * Returns lastRewards property
     *
     * @return
     */
    public RewardData getLastRewards()
    {
        return lastRewards;
    }

    /**
     * Sets lastRewards property
     *
     * @param lastRewards
     */
    public void setLastRewards(RewardData lastRewards)
    {
        this.lastRewards = lastRewards;
    }

    /**
     * Returns waterRefillData property
     *
     * @return
     */
    public WaterRefillData getWaterRefillData()
    {
        return waterRefillData;
    }

    /**
     * Sets waterRefillData property
     *
     * @param waterRefillData
     */
    public void setWaterRefillData(WaterRefillData waterRefillData)
    {
        this.waterRefillData = waterRefillData;
    }

    /**
     * Returns waterRefill property
     *
     * @return
     */
    public boolean isWaterRefill()
    {
        return waterRefill;
    }

    /**
     * Sets waterRefill property
     *
     * @param waterRefill
     */
    public void setWaterRefill(boolean waterRefill)
    {
        this.waterRefill = waterRefill;
    }

    /**
     * Returns water property
     *
     * @return
     */
    public Integer getWater()
    {
        return water;
    }

    /**
     * Sets water property
     *
     * @param water
     */
    public void setWater(Integer water)
    {
        this.water = water;
    }

    /**
     * Returns waterText property
     *
     * @return
     */
    public String getWaterText()
    {
        return waterText;
    }

    /**
     * Sets waterText property
     *
     * @param waterText
     */
    public void setWaterText(String waterText)
    {
        this.waterText = waterText;
    }
}
