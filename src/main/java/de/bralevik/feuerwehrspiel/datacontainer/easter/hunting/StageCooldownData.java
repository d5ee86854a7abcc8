/*
 * Reads a hunting stage cooldown from JSON: display text, total and current cooldown, premium cost
 * and whether skipping is allowed. The class has only getters, so its values are fixed once the
 * constructor returns.
 */
package de.bralevik.feuerwehrspiel.datacontainer.easter.hunting;

import com.badlogic.gdx.utils.JsonValue;

public class StageCooldownData {

    private String text;
    private int cooldown, currentCooldown, premium;
    private boolean allowedToSkip;

    /**
     * Missing keys leave the numbers at 0, allowedToSkip false and text null.
     */
    public StageCooldownData(JsonValue json){
        if (json.has("text"))
            text = json.getString("text");
        if (json.has("cooldown"))
            cooldown = json.getInt("cooldown");
        if (json.has("currentCooldown"))
            currentCooldown = json.getInt("currentCooldown");
        if (json.has("allowedToSkip"))
            allowedToSkip = json.getBoolean("allowedToSkip");
        if (json.has("premium"))
            premium = json.getInt("premium");
    }

    public String getText() {
        return text;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getCurrentCooldown() {
        return currentCooldown;
    }

    public int getPremium() {
        return premium;
    }

    public boolean isAllowedToSkip() {
        return allowedToSkip;
    }


}
