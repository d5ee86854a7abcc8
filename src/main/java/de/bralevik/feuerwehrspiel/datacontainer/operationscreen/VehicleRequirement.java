/*
 * Groups the slots of one requirement type and reports which vehicles currently fill them and
 * whether the requirement is met.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationscreen;

import com.badlogic.gdx.utils.Array;

public class VehicleRequirement {
    private int type;
    private int needed;

    private Array<VehicleRequirementSlot> slots = new Array<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    /**
     * Builds a new array on every call, in slot order, skipping empty slots.
     */
    public Array<Vehicle> getChoosen() {
        Array<Vehicle> choosenArray = new Array<>();
        for (VehicleRequirementSlot slot : this.slots) {
            if (slot.isChoosen())
                choosenArray.add(slot.getChoosen());
        }
        return choosenArray;
    }

    /**
     * An empty slot list counts as complete, because the loop never clears the flag.
     */
    public boolean isComplete() {
        boolean completed = true;
        for (VehicleRequirementSlot slot : this.slots) {
            if (!slot.isChoosen())
                completed = false;
        }
        return completed;
    }

    /**
     * Types above 2 count as ready whatever the slots hold. For example, type 3 with nothing
     * chosen is ready, while type 2 needs every slot filled.
     */
    public boolean isRdy() {
        return type > 2 || isComplete();
    }

    public Array<VehicleRequirementSlot> getSlots() {
        return slots;
    }

    /**
     * Stores the given array itself, so later changes to it show up here.
     */
    public void setSlots(Array<VehicleRequirementSlot> slots) {
        this.slots = slots;
    }
}
