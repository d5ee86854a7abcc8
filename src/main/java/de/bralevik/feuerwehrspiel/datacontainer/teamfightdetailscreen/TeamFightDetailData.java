/*
 * Holds the detail of one team fight: its id, its description and the four team attributes as
 * strings, plus the list of slot data. Every string stays null until set. The slot list starts as
 * an empty libGDX Array, so getSlots gives a non-null list unless setSlots is handed null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen;

import com.badlogic.gdx.utils.Array;

public class TeamFightDetailData {

    /**
     * The team attributes are kept as text, exactly as the server sends them.
     */
    private String id, description, dexterity, intelligence, strength, charisma;
    /**
     * setSlots replaces this reference, so an Array fetched earlier through getSlots is no longer
     * the one this object holds.
     */
    private Array<TeamFightDetailSlotData> slots = new Array<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDexterity() {
        return dexterity;
    }

    public void setDexterity(String dexterity) {
        this.dexterity = dexterity;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getCharisma() {
        return charisma;
    }

    public void setCharisma(String charisma) {
        this.charisma = charisma;
    }

    /**
     * Returns the live Array, so adding to or removing from it changes this object's slots.
     */
    public Array<TeamFightDetailSlotData> getSlots() {
        return slots;
    }

    public void setSlots(Array<TeamFightDetailSlotData> slots) {
        this.slots = slots;
    }
}
