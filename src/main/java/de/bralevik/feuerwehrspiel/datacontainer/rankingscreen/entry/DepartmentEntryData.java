/*
 * Parses a department ranking entry: a string id and name, a federal state id, honor, player count
 * and type.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class DepartmentEntryData extends RankingEntryData {
    public String id, name;
    public int federalStateID, honor, playerCount;
    public int type;

    /**
     * All six keys are read without presence checks, and the JSON key players fills playerCount.
     */
    @Override
    public void parse(JsonValue entry) {
        id = entry.getString("id");
        federalStateID = entry.getInt("federalStateID");
        name = entry.getString("name");
        honor = entry.getInt("honor");
        playerCount = entry.getInt("players");
        type = entry.getInt("type");
    }
}
