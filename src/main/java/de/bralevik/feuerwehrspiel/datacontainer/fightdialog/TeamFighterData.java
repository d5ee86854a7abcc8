/*
 * Describes one team side of a team fight, read from a JSON object: name, logo string, participant
 * text, four attributes as strings, a tookPart flag and a maxUser count. When singleplayer is
 * false, FightData uses the logo as the side's picture and tookPart to tell whether the team
 * joined. Setters allow every value to be changed after parsing.
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightdialog;

import com.badlogic.gdx.utils.JsonValue;

public class TeamFighterData {

    /**
     * Not read from JSON; stays false unless setAttacker is called.
     */
    private boolean attacker;
    private String name;
    private String logoString;
    private String dexterity;
    private String intelligence;
    private String strength;
    private String charisma;
    /**
     * Kept as the string given by the JSON; nothing here relates it to maxUser.
     */
    private String participant;
    private boolean tookPart;
    private int maxUser;

    /**
     * Keys are copied only when present; absent ones leave the strings null, maxUser at 0 and
     * tookPart false, which FightData.tookPart then reports as the team not having taken part.
     */
    public TeamFighterData(JsonValue data){

        if(data.has("name")) {
            this.setName(data.getString("name"));
        }

        if(data.has("logoString")) {
            this.setLogoString(data.getString("logoString"));
        }

        if(data.has("participant")) {
            this.setParticipant(data.getString("participant"));
        }

        if(data.has("dexterity")) {
            this.setDexterity(data.getString("dexterity"));
        }

        if(data.has("intelligence")) {
            this.setIntelligence(data.getString("intelligence"));
        }

        if(data.has("strength")) {
            this.setStrength(data.getString("strength"));
        }

        if(data.has("charisma")) {
            this.setCharisma(data.getString("charisma"));
        }

        if(data.has("tookPart")) {
            this.setTookPart(data.getBoolean("tookPart"));
        }

        if(data.has("maxUser")) {
            this.setMaxUser(data.getInt("maxUser"));
        }
    }


    public boolean isAttacker() {
        return attacker;
    }

    public void setAttacker(boolean attacker) {
        this.attacker = attacker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoString() {
        return logoString;
    }

    public void setLogoString(String logoString) {
        this.logoString = logoString;
    }

    public String getDexterity() {
        return dexterity;
    }

    public void setDexterity(String dexterity) {
        this.dexterity = dexterity;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getCharisma() {
        return charisma;
    }

    public void setCharisma(String charisma) {
        this.charisma = charisma;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    /**
     * Read by FightData.tookPart for team fights only; single-player sides count as taking part
     * regardless of it.
     */
    public boolean isTookPart() {
        return tookPart;
    }

    public void setTookPart(boolean tookPart) {
        this.tookPart = tookPart;
    }

    public int getMaxUser() {
        return maxUser;
    }

    public void setMaxUser(int maxUser) {
        this.maxUser = maxUser;
    }
}
