/*
 * Reads one daily goal's counters, reward, icon and text from a JSON node, checking each key on
 * its own.
 */
package de.bralevik.feuerwehrspiel.datacontainer.dailygoalscreen;

import com.badlogic.gdx.utils.JsonValue;

public class GoalData {

    public int value, current, need, reward;
    public String icon, text;

    /**
     * Each key is optional: a missing number stays 0 and a missing icon or text stays null, so
     * callers must accept a partly filled goal.
     */
    public GoalData(JsonValue json){
        if (json.has("current"))
            current = json.getInt("current");
        if (json.has("need"))
            need = json.getInt("need");
        if (json.has("reward"))
            reward = json.getInt("reward");
        if (json.has("value"))
            value = json.getInt("value");
        if (json.has("icon"))
            icon = json.getString("icon");
        if (json.has("text"))
            text = json.getString("text");
    }

}
