/*
 * Holds one contest ranking row for a team or player, parsed from JSON into public fields. parse
 * overrides the RankingEntryData hook and copies each key that is present. It covers team values
 * such as member counts and emblem as well as personal ones such as job, honor, avatar and
 * federal-state rank.
 */
package de.bralevik.feuerwehrspiel.datacontainer.contestscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class HighscoreContestData extends RankingEntryData {

    public String timeString;

    public int id;
    public int member;
    public int maxMember;
    /**
     * rank, job and federalStateRankNumber start at 0 and stay 0 when their keys are absent; the
     * other numeric fields default to 0 through Java's defaults.
     */
    public int rank = 0;
    public int score;
    public int contestValue;
    public float progress;
    public String name;
    public String emblemString;

    public String teamName;
    public int honor;
    public String avatarString;
    public int job = 0;
    public String federalStateRank;
    public int federalStateRankNumber = 0;
    public int emailConfirmed;

    @Override
    public void parse(JsonValue json) {
        if(json.has("id")){
            id = json.getInt("id");
        }
        if(json.has("member")){
            member = json.getInt("member");
        }
        // The only key here in snake case; the other keys use camelCase or a single word.
        if(json.has("max_member")){
            maxMember = json.getInt("max_member");
        }
        if(json.has("rank")){
            rank = json.getInt("rank");
        }
        if(json.has("score")){
            score = json.getInt("score");
        }
        if(json.has("progress")){
            progress = json.getFloat("progress");
        }
        if(json.has("name")){
            name = json.getString("name");
        }
        if(json.has("emblem")){
            emblemString = json.getString("emblem");
        }

        // id, name and rank are read a second time below; the second read stores the same value
        // again, so the result matches a single read.
        if(json.has("id")){
            id = json.getInt("id");
        }
        if(json.has("name")){
            name = json.getString("name");
        }
        if(json.has("job")){
            job = json.getInt("job");
        }
        if(json.has("federalStateRank")){
            // Takes the child at index 1 of the "federalStateRank" node. For example, ["a", "b"]
            // yields "b", so that node needs at least two children.
            federalStateRank = json.get("federalStateRank").getString(1);
        }
        if(json.has("federalStateRankNumber")){
            federalStateRankNumber = json.getInt("federalStateRankNumber");
        }
        if(json.has("rank")){
            rank = json.getInt("rank");
        }
        if(json.has("teamName")){
            teamName = json.getString("teamName");
        }
        if(json.has("honor")){
            honor = json.getInt("honor");
        }
        if(json.has("avatar")){
            avatarString = json.getString("avatar");
        }
        if(json.has("timeString")){
            timeString = json.getString("timeString");
        }
        if(json.has("emailConfirmed")){
            emailConfirmed = json.getInt("emailConfirmed");
        }
        if(json.has("contestValue")){
            contestValue = json.getInt("contestValue");
        }
    }
}
