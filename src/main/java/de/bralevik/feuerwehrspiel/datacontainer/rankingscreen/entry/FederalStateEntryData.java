/*
 * Parses a federal state ranking entry: a numeric id, name, honor, player count from the players
 * key, and an emblem string, each read without a presence check.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class FederalStateEntryData extends RankingEntryData {
    public String name, emblem;
    public int id, honor, playerCount;

    @Override
    public void parse(JsonValue entry) {
        id = entry.getInt("id");
        name = entry.getString("name");
        honor = entry.getInt("honor");
        playerCount = entry.getInt("players");
        emblem = entry.getString("emblem");
    }
}
