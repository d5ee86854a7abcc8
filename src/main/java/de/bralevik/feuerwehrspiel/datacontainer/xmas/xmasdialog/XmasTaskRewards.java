/*
 * Holds the rewards of one task, read from optional JSON keys, and answers which reward kinds are
 * present so that getCount can tell how many there are.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class XmasTaskRewards {
    private int xp;
    private int credits;
    private int premium;
    private ItemData set;
    private int[] permas;
    private String permas_tooltip;

    public XmasTaskRewards(JsonValue data) {
        if(data.has("xp")) {
            setXp(data.getInt("xp"));
        }
        if(data.has("credits")) {
            setCredits(data.getInt("credits"));
        }
        if(data.has("premium")) {
            setPremium(data.getInt("premium"));
        }
        if(data.has("set")) {
            setSet(ItemData.createItem(data.get("set")));
        }
        // A permas key holding JSON null is skipped, leaving permas null; hasPermas covers both
        // that case and an empty array.
        if(data.has("permas")) {
            if(!data.get("permas").isNull()) {
                setPermas(data.get("permas").asIntArray());
            }
        }
        if(data.has("permas_tooltip")) {
            setPermas_tooltip(data.getString("permas_tooltip"));
        }
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public boolean hasXP() {
        return xp > 0;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public boolean hasCredits() {
        return credits > 0;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public boolean hasPremium() {
        return premium > 0;
    }

    public ItemData getSet() {
        return set;
    }

    public void setSet(ItemData set) {
        this.set = set;
    }

    public boolean hasSet() {
        return set != null;
    }

    public int[] getPermas() {
        return permas;
    }

    public void setPermas(int[] permas) {
        this.permas = permas;
    }

    public boolean hasPermas() {
        return permas != null && permas.length > 0;
    }

    /**
     * Reads the array length directly, so call it only when hasPermas is true.
     */
    public int getPermasCount() {
        return permas.length;
    }

    public String getPermas_tooltip() {
        return permas_tooltip;
    }

    public void setPermas_tooltip(String permas_tooltip) {
        this.permas_tooltip = permas_tooltip;
    }

    /**
     * Counts reward kinds, not amounts: each present kind adds one, where xp, credits and premium
     * count when above 0, the set when not null and permas when non-empty. Example: xp 50, credits
     * 0, premium 5, no set, permas [3, 4] gives 3.
     */
    public int getCount() {
        int i = 0;
        if(hasXP()) i++;
        if(hasCredits()) i++;
        if(hasPremium()) i++;
        if(hasSet()) i++;
        if(hasPermas()) i++;
        return i;
    }

}
