/*
 * Collects the outcome of one fight: the two sides, a draw flag and the list of rounds, all filled
 * through setters. In single-player mode the FighterData pair describes the sides, otherwise the
 * TeamFighterData pair, and getAvatarString and tookPart choose between them by the singleplayer
 * flag.
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightdialog;

import com.badlogic.gdx.utils.Array;

public class FightData {

    private FighterData attacker;
    private FighterData defender;
    private boolean draw;
    private Array<FightRoundData> rounds;
    private boolean singleplayer;
    private TeamFighterData teamAttacker;
    private TeamFighterData teamDefender;

    /**
     * All references stay null and both flags false until the setters run.
     */
    public FightData() {
    }

    public FighterData getAttacker() {
        return attacker;
    }

    public void setAttacker(FighterData attacker) {
        this.attacker = attacker;
    }

    public FighterData getDefender() {
        return defender;
    }

    public void setDefender(FighterData defender) {
        this.defender = defender;
    }

    public Array<FightRoundData> getRounds() {
        return rounds;
    }

    public void setRounds(Array<FightRoundData> rounds) {
        this.rounds = rounds;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }

    public void setSingleplayer(boolean singleplayer) {
        this.singleplayer = singleplayer;
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public TeamFighterData getTeamAttacker() {
        return teamAttacker;
    }

    public void setTeamAttacker(TeamFighterData teamAttacker) {
        this.teamAttacker = teamAttacker;
    }

    public TeamFighterData getTeamDefender() {
        return teamDefender;
    }

    public void setTeamDefender(TeamFighterData teamDefender) {
        this.teamDefender = teamDefender;
    }

    /**
     * getAttacker true selects the attacking side, false the defending one. Single-player returns
     * the fighter's avatar string, team mode the team's logo string, so the object for the current
     * mode must be set or a NullPointerException follows.
     */
    public String getAvatarString(boolean getAttacker){
        if (getAttacker){
            if(isSingleplayer()){
                return attacker.getAvatarString();
            }else{
                return teamAttacker.getLogoString();
            }
        }else{
            if(isSingleplayer()){
                return defender.getAvatarString();
            }else{
                return teamDefender.getLogoString();
            }
        }
    }

    /**
     * A single-player side always counts as having taken part; a team side reports its own
     * tookPart flag, which defaults to false when the JSON lacked it.
     */
    public boolean tookPart(boolean getAttacker){
        if (getAttacker){
            if(isSingleplayer()) {
                return true;
            }else{
                return teamAttacker.isTookPart();
            }
        }else{
            if(isSingleplayer()) {
                return true;
            }else{
                return teamDefender.isTookPart();
            }
        }
    }
}
