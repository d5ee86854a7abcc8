/*
 * Holds one selectable step of the Xmas duty screen, read from optional JSON keys, with
 * waterTooltip parsed into ValueDetailData.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;

public class XmasDutyStep {

    public int stage;
    public int water;
    public int minutes;
    public String timeText;
    public ValueDetailData waterDetails;

    /**
     * These flags aren't read from JSON and start false; chosen is set by
     * XmasDutyScreenData.activateStep.
     */
    public boolean chosen;
    public boolean active;


    public XmasDutyStep(JsonValue data) {
        if(data.has("stage")) stage = data.getInt("stage");
        if(data.has("water")) water = data.getInt("water");
        if(data.has("minutes")) minutes = data.getInt("minutes");
        if(data.has("timeText")) timeText = data.getString("timeText");
        if(data.has("waterTooltip")) waterDetails = new ValueDetailData(data.get("waterTooltip"));
    }

}
