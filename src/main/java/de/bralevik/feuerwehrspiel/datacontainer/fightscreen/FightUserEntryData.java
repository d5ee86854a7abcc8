/*
 * Reads one player's fight-screen profile from a JSON object. Id, name, job, rank, team, honor and
 * avatar are required, while the rank number and both honor values are read only when present.
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class FightUserEntryData extends RankingEntryData {
    public int id;
    public String name;

    public String teamName;

    public int honor;

    public int job;
    public String federalStateRank;
    /**
     * Stays 0 when the JSON has no "federalStateRankNumber" key.
     */
    public int federalStateRankNumber = 0;
    public String avatarString;

    public int honorWin;
    public int honorLoose;

    @Override
    public void parse(JsonValue data) {
        id = data.getInt("id");
        name = data.getString("name");
        job = data.getInt("job");
        // Takes the element at index 1 of the "federalStateRank" array, so that array needs at
        // least two entries.
        federalStateRank = data.get("federalStateRank").getString(1);
        if(data.has("federalStateRankNumber")) {
            federalStateRankNumber =  data.getInt("federalStateRankNumber");
        }
        teamName = data.getString("teamName");
        honor = data.getInt("honor");
        avatarString = data.getString("avatar");

        // Without these keys, honorWin and honorLoose keep their current values, which are 0 on a
        // fresh object.
        if(data.has("honorWin")) {
            honorWin = data.getInt("honorWin");
        }

        if(data.has("honorLoose")) {
            honorLoose = data.getInt("honorLoose");
        }
    }
}
