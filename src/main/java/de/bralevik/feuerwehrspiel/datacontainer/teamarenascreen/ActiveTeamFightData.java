/*
 * Holds the state of one running team fight as plain fields: four strings, the opposing team as a
 * TeamData, three flags and two long values. Every setter stores its argument and every getter
 * returns it, so nothing is validated or derived here.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen;

import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;

public class ActiveTeamFightData {

    /**
     * All four strings stay null until set, as does enemy; the flags default to false, and
     * duration and countdown default to 0.
     */
    private String id, participant, formation, startTime;
    /**
     * Kept by reference, so later changes to the TeamData passed to setEnemy show up through
     * getEnemy.
     */
    private TeamData enemy;
    private boolean attack, full, part;
    private long duration, countdown;

    public TeamData getEnemy() {
        return enemy;
    }

    public void setEnemy(TeamData enemy) {
        this.enemy = enemy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public boolean isAttack() {
        return attack;
    }

    public void setAttack(boolean attack) {
        this.attack = attack;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public boolean isPart() {
        return part;
    }

    public void setPart(boolean part) {
        this.part = part;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }
}
