/*
 * Holds a list of item data plus two integer values, sum and last, for a lottery popup.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class HaixLotteryPopupData {
    private Array<ItemData> items = new Array<>();
    private int sum;
    private int last;


    public Array<ItemData> getItems() {
        return items;
    }

    /**
     * Replaces the array outright, so the one created at construction is dropped, and passing null
     * makes getItems return null.
     */
    public void setItems(Array<ItemData> items) {
        this.items = items;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }
}
