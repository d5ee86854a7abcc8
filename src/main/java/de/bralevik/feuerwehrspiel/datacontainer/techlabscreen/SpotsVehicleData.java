package de.bralevik.feuerwehrspiel.datacontainer.techlabscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One spot (kind of assistance place) a vehicle can be used at, shown as an icon with its name as
 * tooltip. Dark spots are ones the vehicle does not serve.
 */
public class SpotsVehicleData {

    private String name;
    private String icon;
    private boolean dark;

    /**
     * Every key is optional. A missing name or icon stays null and a missing dark flag stays
     * false.
     */
    public SpotsVehicleData(JsonValue spot) {
        if (spot.has("name")) this.name = spot.getString("name");
        if (spot.has("icon")) this.icon = spot.getString("icon");
        if (spot.has("dark")) this.dark = spot.getBoolean("dark");
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isDark() {
        return dark;
    }
}
