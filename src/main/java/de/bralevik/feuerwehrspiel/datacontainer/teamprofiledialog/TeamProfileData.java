/*
 * Holds one team together with the user data of its members, filled and read through plain setters
 * and getters; the member list starts as an empty Array, not null, until a setter replaces it.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamprofiledialog;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;

public class TeamProfileData {
    private TeamData team;
    private Array<UserData> memberList = new Array<>();


    public TeamData getTeam() {
        return team;
    }

    public void setTeam(TeamData team) {
        this.team = team;
    }

    public Array<UserData> getMemberList() {
        return memberList;
    }

    public void setMemberList(Array<UserData> memberList) {
        this.memberList = memberList;
    }
}
