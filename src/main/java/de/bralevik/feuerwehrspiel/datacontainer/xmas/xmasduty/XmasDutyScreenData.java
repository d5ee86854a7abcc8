/*
 * Holds the Xmas duty screen state read from JSON: plain fields, set items, tooltip parts and a
 * list of XmasDutyStep entries. activateStep marks one step as chosen by index, and getChosenStep
 * resolves which step to show, preferring the active step over the local choice.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.misc.Pair;

public class XmasDutyScreenData {

    public String id;
    public String description;
    public String durationText;

    public boolean active;
    public int active_step;
    public int duration;
    public int countdown;
    public String endText;

    public int premium;

    public Array<XmasDutyStep> dutySteps = new Array<XmasDutyStep>();

    public String currentSetBonus;
    public int adWatched;

    public Array<ItemData> setItems = new Array<ItemData>();
    public Array<Pair> tooltipParts = new Array<Pair>();
    public String tooltipTitle;

    public XmasDutyScreenData(JsonValue data) {
        if(data.has("id")) id = data.getString("id");
        if(data.has("description")) description = data.getString("description");
        if(data.has("durationText")) durationText = data.getString("durationText");
        if(data.has("active")) active = data.getBoolean("active");
        if(data.has("active_step")) active_step = data.getInt("active_step");
        if(data.has("duration")) duration = data.getInt("duration");
        // The JSON keys "remaining" and "endtimeText" fill countdown and endText, so the names
        // differ here.
        if(data.has("remaining")) countdown = data.getInt("remaining");
        if(data.has("endtimeText")) endText = data.getString("endtimeText");
        if(data.has("premium")) premium = data.getInt("premium");
        if(data.has("currentSetBonus")) currentSetBonus = data.getString("currentSetBonus");
        if(data.has("adWatched")) adWatched = data.getInt("adWatched");

        if(data.has("set")) {
            for (JsonValue dat : data.get("set")) {
                setItems.add(ItemData.createItem(dat));
            }
        }

        if(data.has("setToolTip")) {
            JsonValue tooltipData = data.get("setToolTip");
            if(tooltipData.has("title")) tooltipTitle = tooltipData.getString("title");
            if(tooltipData.has("parts")) {
                for (JsonValue dat : tooltipData.get("parts")) {
                    // Parts with fewer than two elements are dropped; from the rest only the first
                    // two strings become a Pair.
                    if(dat.size > 1) {
                        tooltipParts.add(new Pair(dat.getString(0), dat.getString(1)));
                    }
                }
            }
        }

        if(data.has("steps")) {
            for (JsonValue dat : data.get("steps")) {
                dutySteps.add(new XmasDutyStep(dat));
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Picks a step in three tiers: while active, the step whose stage equals active_step;
     * otherwise, or when none matches, the first step flagged chosen; else the first step. first()
     * throws when dutySteps is empty.
     */
    public XmasDutyStep getChosenStep() {
        if(active) {
            for(XmasDutyStep step : dutySteps) {
                if(step.stage == active_step) return step;
            }
        }
        for(XmasDutyStep step : dutySteps) {
            if(step.chosen) return step;
        }
        return dutySteps.first();
    }

    /**
     * The argument is a list index, not a stage number: activateStep(1) on three steps marks only
     * the second as chosen and clears the others; an index outside the list clears all.
     */
    public void activateStep(int step) {
        for(int i = 0; i < dutySteps.size; i++) {
            dutySteps.get(i).chosen = i == step;
        }
    }
}
