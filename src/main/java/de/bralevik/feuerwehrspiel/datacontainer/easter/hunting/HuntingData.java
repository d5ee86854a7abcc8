/*
 * Parses an easter hunting payload into flags, texts and nested objects. Interrupt flags come from
 * the "interrupts" object, while the matching details sit in separate top-level "tutorial" and
 * "stageCooldown" objects, so a flag can be set while its detail object is absent, and the
 * reverse. Stage, cooldown and reward objects are parsed by StageData, StageCooldownData and
 * RewardData, and each weapon entry becomes a WeaponData.
 */
package de.bralevik.feuerwehrspiel.datacontainer.easter.hunting;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

public class HuntingData {

    // Interrupts
    private boolean tutorial, stageCooldown;
    /**
     * Read from interrupts.rewarded. It is paired with lastRewards, which comes from the top-level
     * "rewards" object.
     */
    private boolean rewarded;

    private RewardData lastRewards;

    private String hash, tutorialText;

    private StageCooldownData stageCooldownData;
    private StageData stageData;
    /**
     * Starts empty, so getWeapons is not null when the payload has no "weapons" key.
     */
    private Array<WeaponData> weapons = new Array<>();

    /**
     * Every key is optional: missing flags stay false, and missing strings and nested objects stay
     * null.
     */
    public HuntingData(JsonValue payload) {
        if (payload.has("hash"))
            hash = payload.getString("hash");

        if (payload.has("interrupts")){
            JsonValue interrupt = payload.get("interrupts");
            if (interrupt.has("tutorial"))
                tutorial = interrupt.getBoolean("tutorial");
            if (interrupt.has("rewarded"))
                rewarded = interrupt.getBoolean("rewarded");
            if (interrupt.has("stageCooldown"))
                stageCooldown = interrupt.getBoolean("stageCooldown");
        }

        if (payload.has("tutorial")){
            // This local JsonValue shadows the boolean field of the same name. The block therefore
            // reads only the text and leaves the tutorial flag as the interrupts object set it.
            JsonValue tutorial = payload.get("tutorial");
            if (tutorial.has("text"))
                tutorialText = tutorial.getString("text");
        }

        if (payload.has("rewards"))
            lastRewards = new RewardData(payload.get("rewards"));

        if (payload.has("stageCooldown")){
            stageCooldownData = new StageCooldownData(payload.get("stageCooldown"));
        }

        if (payload.has("stage"))
            stageData = new StageData(payload.get("stage"));

        if (payload.has("weapons")) {
            // A fresh array replaces the default, and one WeaponData is then added per child in
            // payload order.
            weapons = new Array<>();
            for (JsonValue weapon : payload.get("weapons"))
                weapons.add(new WeaponData(weapon));
        }

    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isStageCooldown() {
        return stageCooldown;
    }

    public void setStageCooldown(boolean stageCooldown) {
        this.stageCooldown = stageCooldown;
    }

    public String getTutorialText() {
        return tutorialText;
    }

    public void setTutorialText(String tutorialText) {
        this.tutorialText = tutorialText;
    }

    public StageCooldownData getStageCooldownData() {
        return stageCooldownData;
    }

    public void setStageCooldownData(StageCooldownData stageCooldownData) {
        this.stageCooldownData = stageCooldownData;
    }

    public StageData getStageData() {
        return stageData;
    }

    public void setStageData(StageData stageData) {
        this.stageData = stageData;
    }

    public Array<WeaponData> getWeapons() {
        return weapons;
    }

    public void setWeapons(Array<WeaponData> weapons) {
        this.weapons = weapons;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public RewardData getLastRewards() {
        return lastRewards;
    }

    public void setLastRewards(RewardData lastRewards) {
        this.lastRewards = lastRewards;
    }
}
