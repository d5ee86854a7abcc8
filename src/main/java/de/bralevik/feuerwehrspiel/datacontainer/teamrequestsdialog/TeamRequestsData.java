/*
 * Carries four request lists, two of TeamData and two of UserData, told apart by the direction
 * their names give. Each starts as an empty Array, so the getters never return null unless a
 * setter is handed null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamrequestsdialog;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;

public class TeamRequestsData {
    private Array<TeamData>selfToTeam = new Array<>();
    private Array<TeamData>teamToSelf = new Array<>();
    private Array<UserData>teamToPlayer = new Array<>();
    private Array<UserData>playerToTeam = new Array<>();

    public Array<TeamData> getSelfToTeam() {
        return selfToTeam;
    }

    /**
     * Setters keep the caller's Array instance itself, so later changes the caller makes to it
     * show through the getters.
     */
    public void setSelfToTeam(Array<TeamData> selfToTeam) {
        this.selfToTeam = selfToTeam;
    }

    public Array<TeamData> getTeamToSelf() {
        return teamToSelf;
    }

    public void setTeamToSelf(Array<TeamData> teamToSelf) {
        this.teamToSelf = teamToSelf;
    }

    public Array<UserData> getTeamToPlayer() {
        return teamToPlayer;
    }

    public void setTeamToPlayer(Array<UserData> teamToPlayer) {
        this.teamToPlayer = teamToPlayer;
    }

    public Array<UserData> getPlayerToTeam() {
        return playerToTeam;
    }

    public void setPlayerToTeam(Array<UserData> playerToTeam) {
        this.playerToTeam = playerToTeam;
    }
}
