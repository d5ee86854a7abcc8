/*
 * Parses one bunny hunting history entry, which is a TeamMemberData record plus a chased count.
 * parseArray builds a list of these entries from a JSON array.
 */
package de.bralevik.feuerwehrspiel.datacontainer.easter.hunting;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class BunnyHuntingHistoryEntryData extends TeamMemberData {

    private int chased,used;

    /**
     * The superclass constructor reads its own fields from the same node first. chased stays 0
     * when the key is missing.
     */
    public BunnyHuntingHistoryEntryData(JsonValue json) {
        super(json);
        if (json.has("chased"))
            setChased(json.getInt("chased"));
    }

    /**
     * Makes one entry per child node in order, so an empty node gives an empty array.
     */
    public static Array<BunnyHuntingHistoryEntryData> parseArray(JsonValue json){
        Array<BunnyHuntingHistoryEntryData> temp = new Array<>();
        for (JsonValue entryJson: json){
            temp.add(new BunnyHuntingHistoryEntryData(entryJson));
        }
        return temp;
    }

    public int getChased() {
        return chased;
    }

    public void setChased(int chased) {
        this.chased = chased;
    }
}
