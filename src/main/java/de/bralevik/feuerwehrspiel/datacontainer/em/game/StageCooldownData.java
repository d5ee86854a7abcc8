package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.JsonValue;

/**
 * This class describes the data structure of the stage cooldown data.
 */
public class StageCooldownData
{
    private String text;
    private int cooldown;
    private int currentCooldown;
    private boolean allowedToSkip;
    /**
     * Numbers default to 0 and allowedToSkip to false when their keys are absent. A missing key is
     * therefore indistinguishable from an explicit 0 or false.
     */
    private int premium;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public StageCooldownData(JsonValue data)
    {
        // text stays null when its key is absent.
        if (data.has("text")) text = data.getString("text");
        if (data.has("cooldown")) cooldown = data.getInt("cooldown");
        if (data.has("currentCooldown")) currentCooldown = data.getInt("currentCooldown");
        if (data.has("allowedToSkip")) allowedToSkip = data.getBoolean("allowedToSkip");
        if (data.has("premium")) premium = data.getInt("premium");
    }

    /**
     * Returns text property
     *
     * @return
     */
    public String getText()
    {
        return text;
    }

    /**
     * Returns cooldown property
     *
     * @return
     */
    public int getCooldown()
    {
        return cooldown;
    }

    /**
     * Returns currentCooldown property
     *
     * @return
     */
    public int getCurrentCooldown()
    {
        return currentCooldown;
    }

    /**
     * Returns premium property
     *
     * @return
     */
    public int getPremium()
    {
        return premium;
    }

    /**
     * Returns allowedToSkip property
     *
     * @return
     */
    public boolean isAllowedToSkip()
    {
        return allowedToSkip;
    }
}
