/*
 * Models one requirement slot that accepts a single vehicle of a given type, optionally limited to
 * listed vehicle IDs. It raises the operation-requirement-changed event whenever its choice is set
 * or cleared through chooseVehicle or unchooseVehicle. setChoosen assigns directly, without the
 * match check or the event.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.enums.Events;

public class VehicleRequirementSlot {
    private int slotID;
    private int type;
    /**
     * An empty list means any vehicle ID of the right type is accepted.
     */
    private Array<Integer> vehicleIds = new Array<>();
    private Vehicle choosen;

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }

    public Array<Integer> getVehicleIds() {
        return vehicleIds;
    }

    public void setVehicleIds(Array<Integer> vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Vehicle getChoosen() {
        return choosen;
    }

    public boolean isChoosen() {
        return choosen != null;
    }

    public void setChoosen(Vehicle choosen) {
        this.choosen = choosen;
    }

    /**
     * Example: with type 2 and vehicleIds [7, 9], a type-2 vehicle with ID 9 matches and one with
     * ID 8 does not; with an empty list, any type-2 vehicle matches. contains with false compares
     * by equals, so boxed IDs match by value.
     */
    public boolean matchingRequirements(Vehicle v) {
        return this.type == v.getType() && (this.vehicleIds.size == 0 || (this.vehicleIds.size > 0 && this.vehicleIds.contains(v.getVehicleID(), false)));
    }

    public boolean chooseVehicle(Vehicle v) {
        //check if the set Vehicle is matching the requirements and if space is left for the chosen Vehicle
        if (this.type == v.getType() && (this.vehicleIds.size == 0 || (this.vehicleIds.size > 0 && this.vehicleIds.contains(v.getVehicleID(), false))) && this.choosen == null) { //vehicle is matching
            this.choosen = v;
            triggerEvent();
            return true;
        }
        return false;
    }

    /**
     * Clears whatever vehicle the slot holds without comparing it to the argument, and returns
     * false only when the slot was already empty.
     */
    public boolean unchooseVehicle(Vehicle v) {
        if (this.choosen != null) {
            this.choosen = null;
            triggerEvent();
            return true;
        }
        return false;
    }

    /**
     * Passes the slot's type, not its ID, as the event argument.
     */
    private void triggerEvent() {
        Events.OPERATION_REQUIREMENT_CHANGED.call(this.getType());
    }

}
