/*
 * Holds one hunting stage: its title, how many have been chased against the target, and a reward
 * preview parsed by RewardData. The constructor fills the fields from JSON, and the setters let
 * callers change them afterwards.
 */
package de.bralevik.feuerwehrspiel.datacontainer.easter.hunting;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

public class StageData {

    private String title;
    private int currentChased, targetChase;
    private RewardData rewardPreview;

    /**
     * Any key may be missing. Counts then stay 0, while title and rewardPreview stay null, so
     * readers must check rewardPreview before use.
     */
    public StageData(JsonValue json){
        if (json.has("title"))
            title = json.getString("title");
        if (json.has("currentChased"))
            currentChased = json.getInt("currentChased");
        if (json.has("targetChase"))
            targetChase = json.getInt("targetChase");
        if (json.has("rewardPreview"))
            rewardPreview = new RewardData(json.get("rewardPreview"));
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentChased() {
        return currentChased;
    }

    public int getTargetChase() {
        return targetChase;
    }

    public RewardData getRewardPreview() {
        return rewardPreview;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrentChased(int currentChased) {
        this.currentChased = currentChased;
    }

    public void setTargetChase(int targetChase) {
        this.targetChase = targetChase;
    }

    public void setRewardPreview(RewardData rewardPreview) {
        this.rewardPreview = rewardPreview;
    }
}
