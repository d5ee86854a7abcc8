/*
 * Extends TeamMemberData with two counts, extinguished and used, read from the same JSON object;
 * each stays 0 when its key is missing. parseArray builds one entry per child of a JSON array, in
 * order.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class TeamFireHistoryEntryData extends TeamMemberData {

    private int extinguished, used;



    public TeamFireHistoryEntryData(JsonValue json) {
        // The superclass constructor reads its own fields from json first, and the two counts are
        // added afterwards.
        super(json);
        if(json.has("extinguished")){
            setExtinguished(json.getInt("extinguished"));
        }
        if(json.has("used")){
            setUsed(json.getInt("used"));
        }
    }

    /**
     * An empty JSON array yields an empty result; each child goes through the constructor above.
     */
    public static Array<TeamFireHistoryEntryData> parseArray(JsonValue allMember) {
        Array<TeamFireHistoryEntryData> result = new Array<>();
        for(JsonValue member : allMember){
            result.add(new TeamFireHistoryEntryData(member));
        }
        return result;
    }

    public int getExtinguished() {
        return extinguished;
    }

    public void setExtinguished(int extinguished) {
        this.extinguished = extinguished;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
