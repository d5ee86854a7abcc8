package de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

/**
 * One finished operation in the operation history. The start time is in seconds; items holds the
 * reward items and starts as an empty array, so an operation without gifts shows none.
 */
public class DoneOperation {
    private String name;
    private String key;
    private long startTime;
    private String durationString;
    private int creditsFull;
    private int XPFull;
    private Array<ItemData> items = new Array<ItemData>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public int getCreditsFull() {
        return creditsFull;
    }

    public void setCreditsFull(int creditsFull) {
        this.creditsFull = creditsFull;
    }

    public int getXPFull() {
        return XPFull;
    }

    public void setXPFull(int XPFull) {
        this.XPFull = XPFull;
    }

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }
}
