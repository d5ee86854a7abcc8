/*
 * Holds the values shown in a fight result popup: credits and honor as strings, a premium count as
 * an int, a text, and a list of item data that callers fill one entry at a time through addItem.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class FightPopupData {
    private String credits;
    private String honor;
    private int premium;
    private String text;
    /**
     * Starts empty rather than null, so getItems can be iterated before any item is added;
     * getItems returns this same array, so changes made through it show up here.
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

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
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
