/*
 * Holds one vehicle's state for the operation screen. It is filled from a libGDX JsonValue in
 * which every key is optional, then adjusted through setters. Busy state is written in several
 * places: the constructor, setBusy, and the at-assistance and at-operation setters, which can only
 * turn it on. Identity rests on vehicleID plus objectID, used alike by equals, hashCode and
 * isSameVehicle, so values such as xp or stamina may differ between equal vehicles. getTypeIcon
 * maps the numeric type to an atlas icon.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

import java.util.Objects;

public class Vehicle {
    /**
     * Numeric fields stay at 0 until a JSON key or a setter supplies a value; stamina is set only
     * through setStamina.
     */
    private int type, xp, stamina, vehicleID, busyDuration, ownerID, assistancePoints, credits, stage, water;
    private String name, objectID, ownerName;
    private float gift;
    private boolean isPremium = false, useable = false, busy = false;
    private boolean owned = false, choosen = false, chooseable = false, assistance = false;
    private boolean currentlyAtAssistance = false, currentlyAtOperation = false, possibleToAssist = false;
    /**
     * Defaults to true and changes only through the "solo" key or setSolo.
     */
    private boolean isSolo = true;

    /**
     * Each key is tested with has before it is read, so a missing key leaves the field at its
     * default instead of reading an absent value.
     */
    public Vehicle(JsonValue data) {
        if (data.has("type"))
            setType(data.getInt("type"));
        if (data.has("vehicleid"))
            setVehicleID(data.getInt("vehicleid"));
        if (data.has("id"))
            setObjectID(data.getString("id"));
        if (data.has("name"))
            setName(data.getString("name"));
        if (data.has("credits"))
            setCredits(data.getInt("credits"));
        if (data.has("water"))
            setWater(data.getInt("water"));
        if (data.has("xp"))
            setXp(data.getInt("xp"));
        if (data.has("gift"))
            setGift(data.getFloat("gift"));
        if (data.has("assistancePoints"))
            setAssistancePoints(data.getInt("assistancePoints"));
        if (data.has("assistance"))
            setAssistance(data.getBoolean("assistance"));
        // A true "atAssistance" or "atOperation" also sets busy to true through its setter.
        if (data.has("atAssistance"))
            setCurrentlyAtAssistance(data.getBoolean("atAssistance"));
        if (data.has("atOperation"))
            setCurrentlyAtOperation(data.getBoolean("atOperation"));
        if (data.has("possibleToAssist"))
            setPossibleToAssist(data.getBoolean("possibleToAssist"));
        if (data.has("isPremium"))
            setPremium(data.getBoolean("isPremium"));
        if (data.has("ownerID"))
            setOwnerID(data.getInt("ownerID"));
        if (data.has("ownerName"))
            setOwnerName(data.getString("ownerName"));
        if (data.has("busyDuration"))
            setBusyDuration(data.getInt("busyDuration"));
        if (data.has("solo"))
            setSolo(data.getBoolean("solo"));
        if (data.has("stage")) {
            setStage(data.getInt("stage"));
        }
        // This block runs after the atAssistance and atOperation keys, so it decides the final
        // busy value: with atOperation true and useable true the vehicle ends up not busy. The
        // mere presence of the key, true or false, marks the vehicle as owned.
        if (data.has("useable")) {
            if (data.getBoolean("useable")) {
                setUseable(true);
                setBusy(false);
            } else {
                setUseable(false);
                setBusy(true);
            }
            setOwned(true);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public boolean isUseable() {
        return useable;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    /**
     * Two vehicles are equal when both vehicleID and objectID match. Two missing objectIDs count
     * as matching.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {//check if the object is set and if thisObj is an instance of Vehicle
            if (o instanceof Vehicle) {
                Vehicle v = (Vehicle) o;

                //Check if vehicle id and object id are equal; don't check the stamina and xp values
                if (v.getVehicleID() == this.getVehicleID() && Objects.equals(v.getObjectID(), this.getObjectID())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * vehicleID + (objectID == null ? 0 : objectID.hashCode());
    }

    /**
     * Applies the same test as equals but takes a Vehicle directly and returns false for null.
     */
    public boolean isSameVehicle(Vehicle vehicle) {
        if (vehicle != null) { //other Vehicle given
            if (vehicle.getVehicleID() == this.getVehicleID() && Objects.equals(vehicle.getObjectID(), this.getObjectID())) { //both vehicles are the same
                return true;
            }
        }
        return false;
    }

    public boolean isChoosen() {
        return choosen;
    }

    public void setChoosen(boolean choosen) {
        this.choosen = choosen;
    }

    /**
     * Takes no argument and only ever sets the flag; no method in this class clears it again.
     */
    public void setChooseable() {
        this.chooseable = true;
    }

    public boolean isChooseable() {
        return this.chooseable;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public float getGift() {
        return gift;
    }

    public void setGift(float gift) {
        this.gift = gift;
    }

    public int getAssistancePoints() {
        return assistancePoints;
    }

    public void setAssistancePoints(int assistancePoints) {
        this.assistancePoints = assistancePoints;
    }

    public boolean isAssistance() {
        return assistance;
    }

    public void setAssistance(boolean assistance) {
        this.assistance = assistance;
    }

    public boolean isCurrentlyAtAssistance() {
        return currentlyAtAssistance;
    }

    public void setCurrentlyAtAssistance(boolean currentlyAtAssistance) {
        this.currentlyAtAssistance = currentlyAtAssistance;

        // Passing false leaves busy unchanged, so a vehicle that returns needs setBusy(false) to
        // become free.
        if(currentlyAtAssistance) { //vehicle is at assistance --> vehicle is busy
            this.busy = currentlyAtAssistance;
        }
    }

    public boolean isCurrentlyAtOperation() {
        return currentlyAtOperation;
    }

    public void setCurrentlyAtOperation(boolean currentlyAtOperation) {
        this.currentlyAtOperation = currentlyAtOperation;

        // As with assistance, false does not clear busy.
        if(currentlyAtOperation) { //vehicle is at operation --> vehicle is busy
            this.busy = currentlyAtOperation;
        }
    }

    public boolean isPossibleToAssist() {
        return possibleToAssist;
    }

    public void setPossibleToAssist(boolean possibleToAssist) {
        this.possibleToAssist = possibleToAssist;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public int getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(int ownerID) {
        this.ownerID = ownerID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getBusyDuration() {
        return busyDuration;
    }

    public void setBusyDuration(int busyDuration) {
        this.busyDuration = busyDuration;
    }

    /**
     * Example: type 3 returns the technic icon, while type 1, type 0 (the default when JSON had no
     * "type") and any other unlisted value fall through to the lead icon.
     */
    public AtlasTexture getTypeIcon() {
        switch (this.type) {
            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE;
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC;
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA;
            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL;
            case 1:
            default:
                return AtlasTexture.ICON_CARTYPE_LEAD;
        }
    }

    public boolean isSolo() {
        return isSolo;
    }

    public void setSolo(boolean solo) {
        isSolo = solo;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
