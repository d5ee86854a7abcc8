/*
 * Holds what a user event popup shows: a title, a win text, credits and experience as strings, an
 * integer stage, and a list of item data. Unlike the fight, mission and operation containers, the
 * item list can be replaced wholesale through setItems, which drops the array created at
 * construction.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class UserEventPopUpData {
    /**
     * Starts empty so the list is iterable by default, but after setItems(null) getItems returns
     * null, since nothing puts an empty array back.
     */
    private Array<ItemData> items = new Array<>();
    private String title;
    private String wintext;
    private String credits;
    private String xp;
    private int stage;

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWintext() {
        return wintext;
    }

    public void setWintext(String wintext) {
        this.wintext = wintext;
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

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

}
