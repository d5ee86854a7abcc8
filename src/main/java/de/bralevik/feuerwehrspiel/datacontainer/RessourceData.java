/*
 * Plain holder for integer amounts split by source (ground, itemSet, beef, booster, event) plus a
 * total, tagged as CREDITS or XP.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

public class RessourceData {

    public enum Type{
        CREDITS, XP
    }

    private Type type;
    private int ground;
    private int itemSet;
    private int beef;
    private int booster;
    private int event;
    private int sum;


    /**
     * sum is stored as given and is not computed from the parts, so callers must pass a consistent
     * total if one is needed.
     */
    public RessourceData(Type type, int ground, int itemSet, int beef, int booster, int event, int sum) {
        this.type = type;
        this.ground = ground;
        this.itemSet = itemSet;
        this.beef = beef;
        this.booster = booster;
        this.event = event;
        this.sum = sum;
    }

    /**
     * Parts and sum start at 0; only the type is set.
     */
    public RessourceData(Type type) {
        this.type = type;
    }

    /**
     * The type stays null until setType is called.
     */
    public RessourceData() {
    }

    public int getGround() {
        return ground;
    }

    public void setGround(int ground) {
        this.ground = ground;
    }

    public int getItemSet() {
        return itemSet;
    }

    public void setItemSet(int itemSet) {
        this.itemSet = itemSet;
    }

    public int getBeef() {
        return beef;
    }

    public void setBeef(int beef) {
        this.beef = beef;
    }

    public int getBooster() {
        return booster;
    }

    public void setBooster(int booster) {
        this.booster = booster;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getSum() {
        return sum;
    }

    /**
     * Setters of the individual parts never update sum.
     */
    public void setSum(int sum) {
        this.sum = sum;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
