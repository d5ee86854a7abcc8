/*
 * Parses one vehicle type's slot list from JSON into a type number and an ordered array of Vehicle
 * entries, one per slot. Null slots become empty placeholders, so each array index matches the
 * slot's position in the JSON.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

public class TypeSlotsData {

    private int type;

    private Array<Vehicle> vehicles;

    /**
     * A missing "type" leaves type at 0 and missing "slots" leaves the array empty; vehicles is
     * created first, so getVehicles never returns null after construction unless setVehicles
     * replaces it.
     */
    public TypeSlotsData(JsonValue slotsData, boolean isSolo) {
        vehicles = new Array<Vehicle>();
        if(slotsData.has("type"))
            setType(slotsData.getInt("type"));
        if(slotsData.has("slots")) {
            JsonValue slotData = slotsData.get("slots");
            Vehicle vehicle;
            Iterator<JsonValue> it = slotData.iterator();
            while(it.hasNext()) {
                JsonValue currentSlot = it.next();
                // isSolo is passed down because only empty slots take it; filled slots read their
                // own flag.
                vehicle = new Vehicle(currentSlot, isSolo);
                vehicles.add(vehicle);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Array<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(Array<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Inner (non-static) class, so each instance is tied to the TypeSlotsData that created it.
     */
    public class Vehicle {

        private String id;
        private String name;
        /**
         * solo starts true, so a filled slot without a "solo" key counts as solo whatever the
         * operation's flag.
         */
        private boolean assistance, empty, solo = true;
        private boolean premium, premiumTeam;

        /**
         * A JSON null marks an empty slot, which keeps id and name null and takes its solo flag
         * from the operation; otherwise each known key is read if present, and absent keys keep
         * their defaults.
         */
        public Vehicle(JsonValue vehicleData, boolean isSolo) {
            if(vehicleData.isNull()) {
                empty = true;
                solo = isSolo;
            }
            else {
                if(vehicleData.has("vehicleID"))
                    id = vehicleData.getString("vehicleID");
                if(vehicleData.has("name"))
                    name = vehicleData.getString("name");
                if(vehicleData.has("assistance"))
                    assistance = vehicleData.getBoolean("assistance");
                if(vehicleData.has("solo"))
                    solo = vehicleData.getBoolean("solo");
                if(vehicleData.has("premium"))
                    premium = vehicleData.getBoolean("premium");
                if(vehicleData.has("premiumTeam"))
                    premiumTeam = vehicleData.getBoolean("premiumTeam");
            }
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isAssistance() {
            return assistance;
        }

        public boolean isEmpty() {
            return empty;
        }

        public boolean isSolo() {
            return solo;
        }

        public boolean isPremium() {
            return premium;
        }

        public boolean isPremiumTeam() {
            return premiumTeam;
        }
    }
}
