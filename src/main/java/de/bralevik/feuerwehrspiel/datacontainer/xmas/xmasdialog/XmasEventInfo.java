/*
 * Holds event details read once from a JSON object in the constructor; the class offers only
 * getters, so the values are fixed after construction.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog;

import com.badlogic.gdx.utils.JsonValue;

public class XmasEventInfo {

    private String overviewText;
    private int overviewPercent;
    private String infoText;
    private String vehicleID;
    private String vehicleName;
    private String boni1;
    private String boni2;
    private String additional;

    public XmasEventInfo(JsonValue data) {
        // Each key falls back to an empty string or 0 when absent; the JSON keys "text" and
        // "percent" feed overviewText and overviewPercent, while the other keys match their field
        // names.
        overviewText = data.getString("text", "");
        overviewPercent = data.getInt("percent", 0);
        infoText = data.getString("infoText", "");
        vehicleID = data.getString("vehicleID", "");
        vehicleName = data.getString("vehicleName", "");
        boni1 = data.getString("boni1", "");
        boni2 = data.getString("boni2", "");
        additional = data.getString("additional", "");
    }

    public String getOverviewText() {
        return overviewText;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getBoni1() {
        return boni1;
    }

    public String getBoni2() {
        return boni2;
    }

    public String getAdditional() {
        return additional;
    }

    public int getOverviewPercent() {
        return overviewPercent;
    }
}
