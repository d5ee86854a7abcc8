package de.bralevik.feuerwehrspiel.datacontainer.techlabscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One vehicle of the same group as a tech lab vehicle, one per entry of the vehicle's "group"
 * list. The client only counts these entries (TechLabVehicle.hasGroupToShow); no field of an
 * entry is read yet, so nothing is kept from the JSON.
 */
public class SameGroupVehicleData {

    public SameGroupVehicleData(JsonValue vehicle) {
    }
}
