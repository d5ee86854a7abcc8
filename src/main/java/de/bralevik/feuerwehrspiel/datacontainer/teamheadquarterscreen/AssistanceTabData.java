/*
 * Holds the assistance tab state read from the "assistance" object of a JsonValue: vehicle limits,
 * the active filter, a text for the empty case, and one AssistanceEntryData per element of
 * "entries". The parser sets everything through the public setters, so later setter calls
 * overwrite parsed values the same way.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class AssistanceTabData {

    private int maxVehicle;
    private int freeVehicle;
    private int activeFilter;
    private Array<AssistanceEntryData> entries;
    private String none;

    public AssistanceTabData(JsonValue obj) {
        super();
        // The list is created before parse, so getEntries returns an empty Array rather than null
        // when "assistance" or "entries" is missing.
        entries = new Array<AssistanceEntryData>();
        parse(obj);
    }

    private void parse(JsonValue obj){
        if(obj.has("assistance")) {
            JsonValue assistance = obj.get("assistance");
            if(assistance.has("max")) setMaxVehicle(assistance.getInt("max"));
            if(assistance.has("free")) setFreeVehicle(assistance.getInt("free"));
            if(assistance.has("filter")) setActiveFilter(assistance.getInt("filter"));
            if(assistance.has("none")) setNone(assistance.getString("none"));
            if(assistance.has("entries")) {
                // Each child of "entries" becomes one entry in document order; entries are
                // appended, and the list starts empty only because the constructor just created
                // it.
                for(JsonValue entry : assistance.get("entries")) {
                    entries.add(new AssistanceEntryData(entry));
                }
            }
        }
    }

    public int getMaxVehicle() {
        return maxVehicle;
    }

    public void setMaxVehicle(int maxVehicle) {
        this.maxVehicle = maxVehicle;
    }

    public int getFreeVehicle() {
        return freeVehicle;
    }

    public void setFreeVehicle(int freeVehicle) {
        this.freeVehicle = freeVehicle;
    }

    public Array<AssistanceEntryData> getEntries() {
        return entries;
    }

    public void setEntries(Array<AssistanceEntryData> entries) {
        this.entries = entries;
    }

    public String getNone() {
        return none;
    }

    public void setNone(String none) {
        this.none = none;
    }

    public int getActiveFilter() {
        return activeFilter;
    }

    public void setActiveFilter(int activeFilter) {
        this.activeFilter = activeFilter;
    }


}
