package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

/**
 * Holds the values for an operation popup. Credits and operation points stay strings as received.
 */
public class OperationPopupData {
    private String credits;
    private String operationPoints;
    private String text;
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

    public String getOperationPoints() {
        return operationPoints;
    }

    public void setOperationPoints(String operationPoints) {
        this.operationPoints = operationPoints;
    }

    public Array<ItemData> getItems() {
        return items;
    }

    /**
     * Appends to the list returned by getItems in call order, with no check for null or
     * duplicates.
     */
    public void addItem(ItemData data) {
        items.add(data);
    }
}
