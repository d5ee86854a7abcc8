package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;

/**
 * This class describes the data structure of a step in the duty data from EmGameWaterData.
 */
public class EmGameDutyStep
{
    public int stage;
    public int water;
    public int minutes;
    /**
     * active and chosen are never read from JSON here. They start false, and chosen is set only
     * through EmGameWaterData.activateStep.
     */
    public boolean active;
    public boolean chosen;
    public String timeText;
    public ValueDetailData waterDetails;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public EmGameDutyStep(JsonValue data)
    {
        if (data.has("stage")) stage = data.getInt("stage");
        if (data.has("water")) water = data.getInt("water");
        if (data.has("minutes")) minutes = data.getInt("minutes");
        if (data.has("timeText")) timeText = data.getString("timeText");

        // The JSON key is waterTooltip. waterDetails stays null when the key is absent.
        if (data.has("waterTooltip")) waterDetails = new ValueDetailData(data.get("waterTooltip"));
    }
}
