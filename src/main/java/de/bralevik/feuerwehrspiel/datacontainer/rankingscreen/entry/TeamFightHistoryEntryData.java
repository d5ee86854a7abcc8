/*
 * Parses one entry of a team fight history: the team's id, name, emblem, member counts, stage with
 * its text, rank and progress, plus fight details such as fight id, date, participants, honor,
 * medals, and whether it was an attack, a win or a draw.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class TeamFightHistoryEntryData extends RankingEntryData {
    public String participants, fightID, name, emblemString, date, stageText;
    public int id, member, stage, rank, maxMember;
    public float progress;
    /**
     * Come straight from JSON booleans; when none of these keys is present, attack, win and draw
     * are all false.
     */
    public boolean attack, win, draw;
    public int honor, medals;

    /**
     * Every key is optional and an absent one keeps the Java default, so a missing date or fightID
     * reads as null and a missing honor or medals as 0. The strings date, fightID and participants
     * are stored as received, with no parsing.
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
        if (entry.has("date"))
            date = entry.getString("date");
        if (entry.has("fightID"))
            fightID = entry.getString("fightID");
        if (entry.has("attack"))
            attack = entry.getBoolean("attack");
        if (entry.has("honor"))
            honor = entry.getInt("honor");
        if (entry.has("medals"))
            medals = entry.getInt("medals");
        if (entry.has("win"))
            win = entry.getBoolean("win");
        if (entry.has("draw"))
            draw = entry.getBoolean("draw");
        if (entry.has("participants"))
            participants = entry.getString("participants");
    }
}
