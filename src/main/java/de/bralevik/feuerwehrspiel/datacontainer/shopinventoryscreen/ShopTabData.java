/*
 * Carries one shop tab's items together with a free flag, a remaining time and a cost, all filled
 * through setters.
 */
package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class ShopTabData {
    /**
     * Has no initializer, so getItems returns null until setItems is called.
     */
    private Array<ItemData> items;
    private boolean free;
    private int restTime;
    private int costs;

    //region Getters and Setters

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getCosts() {
        return costs;
    }

    public void setCosts(int costs) {
        this.costs = costs;
    }
    //endregion
}
