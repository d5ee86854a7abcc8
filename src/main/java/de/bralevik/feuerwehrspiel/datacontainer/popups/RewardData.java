/*
 * Wraps the JSON of a reward popup and answers questions about it. The constructor counts the
 * rewards by display style once, and the getters then read titles, texts, the rewards list and an
 * optional additional block straight from the stored JSON. Before showing each reward entry, a
 * caller can check it with rewardHasAllNeededData and attach its tooltip with checkAndAddToolTip.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;

/**
 * data container for a reward popup
 */
public class RewardData {
    /**
     * Filled only by countRewards in the constructor and not updated afterwards.
     */
    private int smallCount = 0, bigCount = 0;
    private JsonValue value;


    /**
     * creates a new instance
     *
     * @param value contains the normally given data which is rewarded and some additional to controll the popup appearance and otherstuff
     */
    public RewardData(JsonValue value) {
        this.value = value;
        countRewards();
    }

    /**
     * Entries with style 1 or 2 count as small and style 3 as big; a missing style defaults to 0
     * and, like any other value, is counted in neither, so hasRewards can be false even when the
     * rewards array is not empty. For styles 1, 3, 2, 0 the counts end as small 2 and big 1.
     */
    private void countRewards() {
        if (value.has("rewards")) {
            for (JsonValue reward : value.get("rewards")) {
                switch (reward.getInt("style", 0)) {
                    case 1:
                    case 2:
                        smallCount++;
                        break;
                    case 3:
                        bigCount++;
                }

            }
        }
    }

    /**
     * gives the number of rewards with style 1 or 2, which will be displayed small
     */
    public int getSmallCount() {
        return smallCount;
    }

    public int getBigCount() {
        return bigCount;
    }

    public boolean hasRewards() {
        return smallCount + bigCount > 0;
    }

    /**
     * A missing key yields an empty string, and each break tag is turned into a newline so the
     * popup shows a line break there; the two text getters below work the same way.
     */
    public String getPopupTitle() {
        return value.getString("popupTitle", "").replace("<br/>", "\n");
    }

    public String getInfoText() {
        return value.getString("info", "").replace("<br/>", "\n");
    }

    public String getLowerText() {
        return value.getString("lower_text", "").replace("<br/>", "\n");
    }

    /**
     * Returns null when the key is missing, unlike the text getters, which fall back to an empty
     * string.
     */
    public JsonValue getRewards() {
        return value.get("rewards");
    }

    public boolean hasAdditionalData() {
        return value.has("additional");
    }

    public JsonValue getAdditionalData() {
        return value.get("additional");
    }

    /**
     * Checks that style is a number from 1 to 3 and that the keys that style needs exist: image
     * and amount for 1, item for 2, vehicleID and vehicleName for 3. Only the presence of these
     * keys is checked, not their values.
     */
    public boolean rewardHasAllNeededData(JsonValue entry) {
        if (!entry.has("style")) return false;
        if (!entry.get("style").isNumber()) return false;
        if (!(entry.getInt("style") >= 1 && entry.getInt("style") <= 3)) return false;
        switch (entry.getInt("style")) {
            case 1:
                if (!entry.has("image")) return false;
                if (!entry.has("amount")) return false;
                break;
            case 2:
                if (!entry.has("item")) return false;
                break;
            case 3:
                if (!entry.has("vehicleID")) return false;
                if (!entry.has("vehicleName")) return false;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Creates a tooltip only when the entry has a non-empty tooltip text and a target actor is
     * given; the ToolTip is built with the target and no reference to it is kept here.
     */
    public void checkAndAddToolTip(JsonValue entry, Actor target) {
        if (!entry.has("tooltip")) return;
        if (entry.getString("tooltip").isEmpty()) return;
        if (target == null) return;
        new ToolTip(entry.getString("tooltip"), target);
    }

}
