/*
 * Reads one stage entry of a team fire event from a libGDX JsonValue into fields that only the
 * constructor writes. Every key is optional, so a missing key leaves its field at the Java default
 * of 0 or false.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen;

import com.badlogic.gdx.utils.JsonValue;

public class TeamFireStageRewardData {

    private int stage;
    private boolean current;
    private int credits;
    private int xp;
    private int medals;
    private int premium;
    private int gifts;
    private int items;

    public TeamFireStageRewardData(JsonValue obj) {
        super();
        if (obj.has("stage")) stage = obj.getInt("stage");
        if (obj.has("current")) current = obj.getBoolean("current");
        // Reward amounts sit in a nested "rewards" object, and without it all six counts stay 0.
        if (obj.has("rewards")) {
            JsonValue rewards = obj.get("rewards");
            if (rewards.has("credits")) credits = rewards.getInt("credits");
            if (rewards.has("xp")) xp = rewards.getInt("xp");
            if (rewards.has("medals")) medals = rewards.getInt("medals");
            if (rewards.has("premium")) premium = rewards.getInt("premium");
            if (rewards.has("gifts")) gifts = rewards.getInt("gifts");
            // Only the element count of "items" is kept, not its contents, so an array with three
            // entries gives 3.
            if (rewards.has("items")) items = rewards.get("items").size;
        }
    }

    public int getStage() {
        return stage;
    }

    public int getCredits() {
        return credits;
    }

    public int getXp() {
        return xp;
    }

    public int getMedals() {
        return medals;
    }

    public int getGifts() {
        return gifts;
    }

    public int getItems() {
        return items;
    }

    public int getPremium() {
        return premium;
    }

    public boolean isCurrent() {
        return current;
    }
}
