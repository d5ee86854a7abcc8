/*
 * Parses one team line of a ranking tab: id, member and maximum member counts, stage and its text,
 * rank, progress, name, emblem string, and an average kept as a string.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class BunnyHuntingEntryData extends RankingEntryData {
    public int member, maxMember, rank, id;
    public int stage;
    public float progress;
    public String name, emblemString, chasedOverallAverage, stageText;

    /**
     * Every key is optional: a missing one leaves its field at the Java default, 0 for numbers and
     * null for strings. Keys are camel case, such as maxMember and chasedOverallAverage, and the
     * JSON key emblem fills emblemString.
     */
    @Override
    public void parse(JsonValue entry) {
        if (entry.has("id"))
            id = entry.getInt("id");
        if (entry.has("member"))
            member = entry.getInt("member");
        if (entry.has("maxMember"))
            maxMember = entry.getInt("maxMember");
        if (entry.has("stage"))
            stage = entry.getInt("stage");
        if (entry.has("chasedOverallAverage"))
            chasedOverallAverage = entry.getString("chasedOverallAverage");
        if (entry.has("rank"))
            rank = entry.getInt("rank");
        if (entry.has("progress"))
            progress = entry.getFloat("progress");
        if (entry.has("name"))
            name = entry.getString("name");
        if (entry.has("emblem"))
            emblemString = entry.getString("emblem");
        if (entry.has("stageText"))
            stageText = entry.getString("stageText");
    }
}
