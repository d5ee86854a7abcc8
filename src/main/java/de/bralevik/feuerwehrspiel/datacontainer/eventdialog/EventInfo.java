/*
 * Reads an event's summary fields from one JSON object and exposes them read-only; with no
 * setters, the values are fixed once constructed.
 */
package de.bralevik.feuerwehrspiel.datacontainer.eventdialog;

import com.badlogic.gdx.utils.JsonValue;

public class EventInfo {

    private String overviewText;
    private int overviewPercent;
    private String infoText;
    private String vehicleID;
    private String  vehicleName;
    private String  boni1;
    private String  boni2;
    private String  additional;

    /**
     * Every field falls back to a default when its key is missing: 0 for the percent and an empty
     * string for each text, so the getters never return null. The JSON keys "text" and "percent"
     * feed overviewText and overviewPercent.
     */
    public EventInfo(JsonValue data){

        this.overviewText = data.getString("text", "");
        this.overviewPercent = data.getInt("percent", 0);
        this.infoText = data.getString("infoText", "");
        this.vehicleID = data.getString("vehicleID", "");
        this.vehicleName = data.getString("vehicleName", "");
        this.boni1 = data.getString("boni1", "");
        this.boni2 = data.getString("boni2", "");
        this.additional = data.getString("additional", "");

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
