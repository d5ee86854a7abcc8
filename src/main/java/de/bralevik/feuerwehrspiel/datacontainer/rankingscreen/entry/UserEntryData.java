/*
 * Holds one user row of a ranking list and fills its public fields from a libGDX JsonValue through
 * parse, which overrides the base ranking entry method. Each key is read only when it is present.
 * A missing key leaves its field as it was: 0 or null by default, and 0 for
 * federalStateRankNumber.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class UserEntryData extends RankingEntryData {

    public int id;
    public String name;
    public int job;
    public String federalStateRank;
    public int federalStateRankNumber = 0;
    public int rank;
    public String teamName;
    public int honor;
    public String avatarString;
    public String timeString;
    public int emailConfirmed;

    /**
     * Only present keys overwrite fields, so calling parse twice on one object merges the two
     * inputs and does not reset it.
     */
    @Override
    public void parse(JsonValue value) {
        if (value.has("id"))
            id = value.getInt("id");
        if (value.has("name"))
            name = value.getString("name");
        if (value.has("job"))
            job = value.getInt("job");
        if (value.has("federalStateRank"))
            federalStateRank = value.get("federalStateRank").getString(1);
        if (value.has("federalStateRankNumber"))
            federalStateRankNumber = value.getInt("federalStateRankNumber");
        if (value.has("rank"))
            rank = value.getInt("rank");
        if (value.has("teamName"))
            teamName = value.getString("teamName");
        if (value.has("honor"))
            honor = value.getInt("honor");
        // The JSON key is "avatar", not "avatarString".
        if (value.has("avatar"))
            avatarString = value.getString("avatar");
        if (value.has("timeString"))
            timeString = value.getString("timeString");
        if (value.has("emailConfirmed"))
            emailConfirmed = value.getInt("emailConfirmed");
    }
}
