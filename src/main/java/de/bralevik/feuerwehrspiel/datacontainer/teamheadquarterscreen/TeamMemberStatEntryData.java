/*
 * Reads one row of team member stats from a JsonValue: four attributes kept as strings exactly as
 * sent, plus a TeamMemberData built from the same object.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class TeamMemberStatEntryData {

    private String dexterity;
    private String intelligence;
    private String strength;
    private String charisma;
    private TeamMemberData member;

    public TeamMemberStatEntryData(JsonValue obj){
        // Each stat key is optional, and a missing one leaves its field null, so display code has
        // to allow for null strings.
        if(obj.has("dexterity")) setDexterity(obj.getString("dexterity"));
        if(obj.has("intelligence")) setIntelligence(obj.getString("intelligence"));
        if(obj.has("strength")) setStrength(obj.getString("strength"));
        if(obj.has("charisma")) setCharisma(obj.getString("charisma"));
        // The member is always built from the whole row object rather than from a sub-object, so
        // the member keys and the four stat keys share one JSON level.
        setMember(new TeamMemberData(obj));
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

    public TeamMemberData getMember() {
        return member;
    }

    public void setMember(TeamMemberData member) {
        this.member = member;
    }

}
