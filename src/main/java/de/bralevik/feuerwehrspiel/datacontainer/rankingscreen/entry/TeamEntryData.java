/*
 * Parses one team ranking line: id, rank, member and maximum member counts, score, progress, name,
 * emblem string, and honor amounts for a win and for a loss.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class TeamEntryData extends RankingEntryData {
    public int rank, member, score, id, maxMember;
    public int honorWin;

    public int honorLoose;
    public float progress;
    public String name, emblemString;

    /**
     * Each key is read only if present, leaving 0 or null otherwise. The maximum member count uses
     * the key max_member, unlike maxMember in the bunny hunting, fight history and fire event
     * entries, while the honor keys are honorWin and honorLoose.
     */
    @Override
    public void parse(JsonValue entry) {
        if (entry.has("id"))
            id = entry.getInt("id");
        if (entry.has("member"))
            member = entry.getInt("member");
        if (entry.has("max_member"))
            maxMember = entry.getInt("max_member");
        if (entry.has("rank"))
            rank = entry.getInt("rank");
        if (entry.has("score"))
            score = entry.getInt("score");
        if (entry.has("progress"))
            progress = entry.getFloat("progress");
        if (entry.has("name"))
            name = entry.getString("name");
        if (entry.has("emblem"))
            emblemString = entry.getString("emblem");
        if (entry.has("honorWin"))
            honorWin = entry.getInt("honorWin");
        if (entry.has("honorLoose"))
            honorLoose = entry.getInt("honorLoose");
    }
}
