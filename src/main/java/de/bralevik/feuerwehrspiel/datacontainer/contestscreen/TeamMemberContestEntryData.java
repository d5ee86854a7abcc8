/*
 * Pairs one team member's data with that member's value in a contest. Both are read from the same
 * flat JSON object.
 */
package de.bralevik.feuerwehrspiel.datacontainer.contestscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class TeamMemberContestEntryData {
    private TeamMemberData member;
    private int contestValue;

    public TeamMemberContestEntryData(JsonValue json){
        if(json.has("contestValue")){
            setContestValue(json.getInt("contestValue"));
        }

        // The whole JSON object goes to TeamMemberData, so member fields and contestValue sit side
        // by side in one object. The member is always set, even when contestValue is absent and
        // stays 0.
        setMember(new TeamMemberData(json));
    }

    public int getContestValue() {
        return contestValue;
    }

    public void setContestValue(int contestValue) {
        this.contestValue = contestValue;
    }

    public TeamMemberData getMember() {
        return member;
    }

    public void setMember(TeamMemberData member) {
        this.member = member;
    }
}
