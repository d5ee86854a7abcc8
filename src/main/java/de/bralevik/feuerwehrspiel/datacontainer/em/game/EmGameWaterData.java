/*
 * Holds the water duty state parsed from one JSON object: description and timing texts, the
 * premium value, set-bonus items with their tooltip, and the list of duty steps. The constructor
 * fills each field only when its key is present, so a missing key leaves null, zero, false or an
 * empty list. activateStep and getChosenStep work together over dutySteps: activateStep marks one
 * step as chosen, and getChosenStep prefers the step matching active_step while active, then the
 * marked step, then the first step.
 */
package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.misc.Pair;

/**
 * This class describes the data structure of the em game water data.
 */
public class EmGameWaterData
{
    public String description;
    public String durationText;
    public boolean active;
    public int active_step;
    public int duration;
    public int countdown;
    public String endText;
    public Array<EmGameDutyStep> dutySteps = new Array<>();
    public int premium;
    public String currentSetBonus;
    public Array<ItemData> setItems = new Array<>();
    public String tooltipTitle;
    public Array<Pair> tooltipParts = new Array<>();


    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public EmGameWaterData(JsonValue data)
    {
        if (data.has("description")) description = data.getString("description");
        if (data.has("durationText")) durationText = data.getString("durationText");
        if (data.has("active")) active = data.getBoolean("active");
        if (data.has("active_step")) active_step = data.getInt("active_step");
        if (data.has("duration")) duration = data.getInt("duration");
        // The JSON key "remaining" feeds countdown, just as "endtimeText" feeds endText.
        if (data.has("remaining")) countdown = data.getInt("remaining");
        if (data.has("endtimeText")) endText = data.getString("endtimeText");
        if (data.has("premium")) premium = data.getInt("premium");
        if (data.has("currentSetBonus")) currentSetBonus = data.getString("currentSetBonus");
        if (data.has("set"))
        {
            for (JsonValue item : data.get("set"))
            {
                setItems.add(ItemData.createItem(item));
            }
        }

        if (data.has("setToolTip"))
        {
            JsonValue tooltip = data.get("setToolTip");
            if (tooltip.has("title"))
            {
                tooltipTitle = tooltip.getString("title");
            }
            if (tooltip.has("parts"))
            {
                for (JsonValue tooltip_part : tooltip.get("parts"))
                {
                    // Parts with fewer than two elements are skipped; for a part like
                    // ["Bonus","+5%","x"] only the first two strings form the Pair.
                    if (tooltip_part.size > 1)
                    {
                        tooltipParts.add(new Pair(tooltip_part.getString(0), tooltip_part.getString(1)));
                    }
                }
            }
        }

        if (data.has("steps"))
        {
            for (JsonValue step : data.get("steps"))
            {
                // EmGameDutyStep reads no chosen flag from JSON, so every step starts unchosen
                // until activateStep runs.
                dutySteps.add(new EmGameDutyStep(step));
            }
        }
    }

    /**
     * Returns active property
     *
     * @return
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * Returns the running step while active, otherwise the chosen step, falling back to the first step.
     *
     * @return
     */
    public EmGameDutyStep getChosenStep()
    {
        // If active but no step's stage equals active_step, the lookup goes on to the chosen flag
        // below.
        if (active)
        {
            for (EmGameDutyStep duty_step : dutySteps)
            {
                if (duty_step.stage == active_step)
                {
                    return duty_step;
                }
            }
        }
        for (EmGameDutyStep duty_step : dutySteps)
        {
            if (duty_step.chosen)
            {
                return duty_step;
            }
        }
        // With no step chosen this returns the first step; when dutySteps is empty, first() throws
        // instead.
        return dutySteps.first();
    }

    /**
     * Marks only the step at the given index as chosen.
     *
     * @param index
     */
    public void activateStep(int index)
    {
        for (int i = 0; i < dutySteps.size; i++)
        {
            // An index outside 0..size-1 clears every flag, e.g. activateStep(-1) leaves none
            // chosen, so getChosenStep returns the first step while inactive.
            dutySteps.get(i).chosen = (i == index);
        }
    }
}
