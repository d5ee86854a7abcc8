/*
 * Carries the same equipment, booster, attribute and slot fields as ProfileData, but without its
 * identity, team and relation values. Every accessor is a plain read or write with no checks and
 * no copying.
 */
package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

/**
 * Plain holder for the character tab, filled through setters only. Equipment and booster start as
 * empty arrays; the stats and slot values stay 0 and slotPremium stays null until set.
 */
public class CharacterTabData {
    /**
     * The getters return these live arrays, so a caller that adds items changes this holder
     * directly.
     */
    private Array<ItemData> equipment = new Array<>();
    private Array<ItemData> booster = new Array<>();

    private int intelligence;
    private int dexterity;
    private int strength;
    private int charisma;

    /**
     * Nothing here checks currentSlot against unlockedSlots or maxSlots, or checks any of them
     * against the length of slotPremium.
     */
    private int currentSlot;
    private int unlockedSlots;
    private int maxSlots;
    private int[] slotPremium;

    //region Getter and Setter

    public Array<ItemData> getEquipment() {
        return equipment;
    }

    /**
     * Keeps the given array itself; passing null replaces the empty default with null.
     */
    public void setEquipment(Array<ItemData> equipment) {
        this.equipment = equipment;
    }

    public Array<ItemData> getBooster() {
        return booster;
    }

    /**
     * Same as setEquipment: the array is kept by reference, and null replaces the empty default.
     */
    public void setBooster(Array<ItemData> booster) {
        this.booster = booster;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public int getDexterity() {
        return dexterity;
    }

    public void setDexterity(int dexterity) {
        this.dexterity = dexterity;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getCharisma() {
        return charisma;
    }

    public void setCharisma(int charisma) {
        this.charisma = charisma;
    }

    public int getCurrentSlot() {
        return currentSlot;
    }

    public void setCurrentSlot(int currentSlot) {
        this.currentSlot = currentSlot;
    }

    public int getUnlockedSlots() {
        return unlockedSlots;
    }

    public void setUnlockedSlots(int unlockedSlots) {
        this.unlockedSlots = unlockedSlots;
    }

    public int getMaxSlots() {
        return maxSlots;
    }

    public void setMaxSlots(int maxSlots) {
        this.maxSlots = maxSlots;
    }

    /**
     * Premium price of each slot, indexed by slot number.
     */
    public int[] getSlotPremium() {
        // Returns the stored array, so writes through it change the prices held here.
        return slotPremium;
    }

    /**
     * Stores the reference without copying, so later writes to the caller's array are visible
     * here.
     */
    public void setSlotPremium(int[] slotPremium) {
        this.slotPremium = slotPremium;
    }

    //endregion
}
