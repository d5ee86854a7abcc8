/*
 * Mutable holder for one team fight slot's name, description and bonus text; each field stays null
 * until its setter runs.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen;

public class SlotInfoData {

    /**
     * bonus is text; "0" means the slot gives no bonus.
     */
    private String name, description, bonus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the bonus text as set, with no conversion to a number.
     */
    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
