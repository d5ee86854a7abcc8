package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One step marker of a StepDetailProgressBar, built from one entry of a "steps" array. progress
 * is where the marker sits as a fraction of the bar (0 left, 1 right end), icon is the atlas
 * region name of its image and toolTip its tooltip text.
 */
public class ProgressBarStepData {
    private float progress;
    private String icon;
    // Empty rather than null when "tooltip" is missing: StepDetailProgressBar calls isEmpty() on
    // it and adds a tooltip only when it is not empty.
    private String toolTip = "";

    public ProgressBarStepData(JsonValue json) {
        if (json.has("progress")) {
            progress = json.getFloat("progress");
        }

        if (json.has("icon")) {
            icon = json.getString("icon");
        }

        if (json.has("tooltip")) {
            toolTip = json.getString("tooltip");
        }
    }

    public float getProgress() {
        return progress;
    }

    public String getIcon() {
        return icon;
    }

    public String getToolTip() {
        return toolTip;
    }
}
