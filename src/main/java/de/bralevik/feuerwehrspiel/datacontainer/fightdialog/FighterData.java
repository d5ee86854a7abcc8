/*
 * Describes a single fighter read from one JSON object: a job number, name, full rank, avatar
 * string and four attributes kept as strings. FightData returns the avatar string in single-player
 * fights. Every field also has a setter, so values can be changed after parsing.
 */
package de.bralevik.feuerwehrspiel.datacontainer.fightdialog;

import com.badlogic.gdx.utils.JsonValue;

public class FighterData {

    /**
     * Not read from JSON; it stays false unless setAttacker is called.
     */
    private boolean attacker;
    private int job;
    private String name;
    private String rankFull;
    private String avatarString;
    /**
     * The four attributes are held as text, so any arithmetic on them must parse them first.
     */
    private String dexterity;
    private String intelligence;
    private String strength;
    private String charisma;


    /**
     * Each key is copied only if present, so missing ones leave job at 0 and the strings null.
     */
    public FighterData(JsonValue data){


        if(data.has("job")) {
            this.setJob(data.getInt("job"));
        }
        if(data.has("name")) {
            this.setName(data.getString("name"));
        }
        if(data.has("rankFull")) {
            this.setRankFull(data.getString("rankFull"));
        }
        if(data.has("avatarString")) {
            this.setAvatarString(data.getString("avatarString"));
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
    }

    public boolean isAttacker() {
        return attacker;
    }

    public void setAttacker(boolean attacker) {
        this.attacker = attacker;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRankFull() {
        return rankFull;
    }

    public void setRankFull(String rankFull) {
        this.rankFull = rankFull;
    }

    /**
     * Returned by FightData.getAvatarString for single-player fights; null when the JSON had no
     * avatarString.
     */
    public String getAvatarString() {
        return avatarString;
    }

    public void setAvatarString(String avatarString) {
        this.avatarString = avatarString;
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
}
