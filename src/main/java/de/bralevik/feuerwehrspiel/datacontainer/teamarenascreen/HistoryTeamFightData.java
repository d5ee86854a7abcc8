/*
 * Records one past team fight: its date and fight id as strings, the enemy team, whether it was an
 * attack, and an honor count. Plain accessors store and return each value unchanged.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;

public class HistoryTeamFightData {

    private String date, fightID;
    private TeamData enemy;
    private boolean attack;
    /**
     * Stays 0 until setHonor runs; any int is accepted, including a negative one.
     */
    private int honor;

    public boolean isAttack() {
        return attack;
    }

    public void setAttack(boolean attack) {
        this.attack = attack;
    }

    public TeamData getEnemy() {
        return enemy;
    }

    public void setEnemy(TeamData enemy) {
        this.enemy = enemy;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHonor() {
        return honor;
    }

    public void setHonor(int honor) {
        this.honor = honor;
    }

    public String getFightID() {
        return fightID;
    }

    public void setFightID(String fightID) {
        this.fightID = fightID;
    }
}
