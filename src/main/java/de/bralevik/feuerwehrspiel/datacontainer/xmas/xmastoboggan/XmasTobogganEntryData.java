/*
 * Holds one row of a toboggan ranking list, filled from a JSON object by parse. Each key that is
 * present is copied into the matching public field. A missing key leaves that field as it was: 0,
 * 0f or null on a fresh object. The key max_member fills maxMember and the key emblem fills
 * emblemString.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmastoboggan;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class XmasTobogganEntryData extends RankingEntryData {
    public float progress;
    public int score;
    public String emblemString;
    public String name;
    public int id;
    public int member;
    public int maxMember;
    public int rank;

    /**
     * Absent keys are skipped instead of failing, so calling parse again with partial JSON keeps
     * the values from the earlier call.
     */
    @Override
    public void parse(JsonValue value) {
        if (value.has("id"))
            this.id = value.getInt("id");
        if (value.has("member"))
            this.member = value.getInt("member");
        if (value.has("max_member"))
            this.maxMember = value.getInt("max_member");
        if (value.has("rank"))
            this.rank = value.getInt("rank");
        if (value.has("score"))
            this.score = value.getInt("score");
        if (value.has("progress"))
            this.progress = value.getFloat("progress");
        if (value.has("name"))
            this.name = value.getString("name");
        if (value.has("emblem"))
            this.emblemString = value.getString("emblem");
    }
}
