/*
 * Turns a JSON rewards object into six ints. Each is set through its setter only when its key
 * exists and otherwise stays 0, so no key is required.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen;

import com.badlogic.gdx.utils.JsonValue;

public class TeamFireRewards {

    private int credits, xp, medals, items, gifts, premium;

    /**
     * get must not be null, since has is called on it for every key.
     */
    public TeamFireRewards(JsonValue get) {
        if(get.has("credits")){
            setCredits(get.getInt("credits"));
        }
        if(get.has("xp")){
            setXp(get.getInt("xp"));
        }
        if(get.has("medals")){
            setMedals(get.getInt("medals"));
        }
        if(get.has("gifts")){
            setGifts(get.getInt("gifts"));
        }
        // items is counted, not read as a number: the stored value is how many children the JSON
        // value under items has, so an array listing three items gives 3 and a plain number gives
        // 0.
        if(get.has("items")){
            setItems(get.get("items").size);
        }
        if(get.has("premium")){
            setPremium(get.getInt("premium"));
        }
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getMedals() {
        return medals;
    }

    public void setMedals(int medals) {
        this.medals = medals;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public int getGifts() {
        return gifts;
    }

    public void setGifts(int gifts) {
        this.gifts = gifts;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }
}
