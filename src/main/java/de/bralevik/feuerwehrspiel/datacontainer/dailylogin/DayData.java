package de.bralevik.feuerwehrspiel.datacontainer.dailylogin;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

/**
 * One day of the daily login row. type names the kind of reward, which picks the image shown for
 * the day; reward is the text shown under it.
 */
public class DayData {
    private int day;
    private boolean today;
    private String type, title, reward;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * The reward image for type: "premium", "credits", "xp", "item" and "booster" get their
     * currency or item icon; any other or a missing type gets the gift icon.
     */
    public AtlasTexture getAsset() {
        if (type == null) {
            return AtlasTexture.ICON_GIFT;
        }
        switch (type) {
            case "premium":
                return AtlasTexture.ICON_PREMIUM;
            case "credits":
                return AtlasTexture.ICON_CREDITS;
            case "xp":
                return AtlasTexture.ICON_XP;
            case "item":
                return AtlasTexture.ICON_ITEMS;
            case "booster":
                return AtlasTexture.ICON_BOOSTER;
            default:
                return AtlasTexture.ICON_GIFT;
        }
    }
}
