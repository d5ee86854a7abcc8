/*
 * Holds the state of one locker tab: how many slots it has, how many items fit in each, the slot
 * cap, the two prices of a slot, a premium flag and the items it shows. Nothing here parses input;
 * every value arrives through the setters, and any int left unset reads as 0.
 */
package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class LockerTabData {
    private int slots;
    private int itemsPerSlot;
    private int maxSlots, slotPremiumPrice, slotCreditsPrice;
    private boolean premiumSlot;

    /**
     * Starts as an empty Array, so getItems returns null only after setItems has been handed null.
     */
    private Array<ItemData> items = new Array<>();

    //region Getter and Setter

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        // Stores the caller's Array itself rather than a copy, so later changes to that Array show
        // up here.
        this.items = items;
    }

    public boolean isPremiumSlot() {
        return premiumSlot;
    }

    public void setPremiumSlot(boolean premiumSlot) {
        this.premiumSlot = premiumSlot;
    }

    public int getMaxSlots() {
        return maxSlots;
    }

    public void setMaxSlots(int maxSlots) {
        this.maxSlots = maxSlots;
    }

    public int getItemsPerSlot() {
        return itemsPerSlot;
    }

    public void setItemsPerSlot(int itemsPerSlot) {
        this.itemsPerSlot = itemsPerSlot;
    }

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public int getSlotPremiumPrice() {
        return slotPremiumPrice;
    }

    public void setSlotPremiumPrice(int slotPremiumPrice) {
        this.slotPremiumPrice = slotPremiumPrice;
    }

    public int getSlotCreditsPrice() {
        return slotCreditsPrice;
    }

    public void setSlotCreditsPrice(int slotCreditsPrice) {
        this.slotCreditsPrice = slotCreditsPrice;
    }
    //endregion
}
