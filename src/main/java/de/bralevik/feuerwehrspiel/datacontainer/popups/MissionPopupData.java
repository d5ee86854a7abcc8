/*
 * Holds the values for a mission result popup: credits and experience as display strings, a
 * premium count, a text and a growing list of item data.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class MissionPopupData {
    private String credits;
    private String xp;
    private int premium;
    private String text;
    /**
     * Created empty so a popup with no items still yields an iterable array; there is no setter,
     * so items only grow through addItem, and callers reading getItems share this instance.
     */
    private Array<ItemData> items = new Array<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getXp() {
        return xp;
    }

    public void setXp(String xp) {
        this.xp = xp;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public Array<ItemData> getItems() {
        return items;
    }

    public void addItem(ItemData data) {
        items.add(data);
    }
}
