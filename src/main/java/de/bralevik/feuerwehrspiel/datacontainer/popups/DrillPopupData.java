package de.bralevik.feuerwehrspiel.datacontainer.popups;

/**
 * Holds the values for a drill popup: the drill's name and type, and how many drills of the
 * current stage are done (count) out of how many are needed (countmax). A count of 0 means the
 * stage was just finished.
 */
public class DrillPopupData {
    private String name;
    private int type;
    private int count;
    private int countmax;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCountmax() {
        return countmax;
    }

    public void setCountmax(int countmax) {
        this.countmax = countmax;
    }
}
