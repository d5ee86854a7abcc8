/*
 * Parses the state of the Christmas loot-box screen: flags for shuffle and old, a text, two
 * premium prices and a list of boxes. Each Box carries its id, its open flag and an optional
 * RewardData built from its reward object. hasUnopenedBox scans the parsed boxes to tell whether
 * any is still closed; keys missing from the message leave fields at their defaults.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmascalendar;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

public class XmasOpenData {

    private boolean shuffle, old;
    private String oldText;
    private int shufflePremium, openPremium;

    private Array<Box> boxes = new Array<Box>();


    public XmasOpenData(JsonValue dat) {
        if (dat.has("shuffle"))
            this.setShuffle(dat.getBoolean("shuffle"));
        if (dat.has("old"))
            this.setOld(dat.getBoolean("old"));
        if (dat.has("oldText"))
            this.setOldText(dat.getString("oldText"));
        // The prices use snake_case keys in the JSON, and the boxes arrive under lootboxes rather
        // than boxes.
        if (dat.has("shuffle_premium"))
            this.setShufflePremium(dat.getInt("shuffle_premium"));
        if (dat.has("open_premium"))
            this.setOpenPremium(dat.getInt("open_premium"));
        if (dat.has("lootboxes")) {
            for (JsonValue box : dat.get("lootboxes")) {
                boxes.add(new Box(box));
            }
        }
    }

    /**
     * Returns true at the first box whose open flag is false; an empty list, or one where every
     * box is open, gives false. Example: boxes open, closed, open return true on the second.
     */
    public boolean hasUnopenedBox() {
        for (Box box : this.boxes) {
            if (!box.isOpen())
                return true;
        }
        return false;
    }

    public String getOldText() {
        return oldText;
    }

    public void setOldText(String oldText) {
        this.oldText = oldText;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public int getOpenPremium() {
        return openPremium;
    }

    public void setOpenPremium(int openPremium) {
        this.openPremium = openPremium;
    }

    public boolean isOld() {
        return old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public int getShufflePremium() {
        return shufflePremium;
    }

    public void setShufflePremium(int shufflePremium) {
        this.shufflePremium = shufflePremium;
    }

    public Array<Box> getBoxes() {
        return boxes;
    }

    public void setBoxes(Array<Box> boxes) {
        this.boxes = boxes;
    }

    /**
     * A non-static inner class tied to an enclosing XmasOpenData; without a reward key getReward
     * returns null, so callers check before use.
     */
    public class Box {


        private int id;
        private boolean open;
        private RewardData reward;

        public Box(JsonValue dat) {

            if (dat.has("id"))
                this.setId(dat.getInt("id"));
            if (dat.has("open"))
                this.setOpen(dat.getBoolean("open"));
            // The whole reward object is handed to RewardData, which builds the reward from it.
            if (dat.has("reward"))
                this.setReward(new RewardData(dat.get("reward")));
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public RewardData getReward() {
            return reward;
        }

        public void setReward(RewardData reward) {
            this.reward = reward;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
