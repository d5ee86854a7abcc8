/*
 * Holds one row of a team-operation ranking list. parse overrides the ranking-entry base class and
 * fills the fields declared here from a libGDX JsonValue.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class TeamOperationEntryData extends RankingEntryData {

    public String name;
    public int member;
    public int maxMember;
    public int id;
    public int rank;
    public String operationProgress;
    public String emblemString;
    public String timeDone;
    public String bonus;
    public float progress;


    /**
     * Each key is read only when it is present, so a missing key leaves its field unchanged. That
     * is 0 or null on a fresh object, or whatever an earlier parse call on the same object set.
     * Key names are mixed: "max_member" fills maxMember and "emblem" fills emblemString, while the
     * other keys match their field names.
     */
    @Override
    public void parse(JsonValue jsonValue){
        if(jsonValue.has("id"))
            this.id = jsonValue.getInt("id");
        if(jsonValue.has("member"))
            this.member = jsonValue.getInt("member");
        if(jsonValue.has("max_member"))
            this.maxMember = jsonValue.getInt("max_member");
        if(jsonValue.has("rank"))
            this.rank = jsonValue.getInt("rank");
        if(jsonValue.has("operationProgress"))
            this.operationProgress = jsonValue.getString("operationProgress");
        if(jsonValue.has("timeDone"))
            timeDone = jsonValue.getString("timeDone");
        if(jsonValue.has("bonus"))
            bonus = jsonValue.getString("bonus");
        if(jsonValue.has("progress"))
            progress = jsonValue.getFloat("progress");
        if(jsonValue.has("name"))
            name = jsonValue.getString("name");
        if(jsonValue.has("emblem"))
            emblemString = jsonValue.getString("emblem");
    }
}
