/*
 * Holds a user's profile from a JSON object, copying each key through its setter only when
 * present, so absent keys leave 0, null or false. Each key sets a different field, so no key
 * overrides another. Id, job, rank number and honor are ints, while highscore and joined stay
 * strings.
 */
package de.bralevik.feuerwehrspiel.datacontainer.general;

import com.badlogic.gdx.utils.JsonValue;

public class UserData {

    //User Model
    private int id;
    private int job;
    private String name;
    private String avatar;
    private String highscore;
    private boolean online;
    /**
     * Filled from the "lastOnline" key and remains null when it is missing.
     */
    private String lastOnlineString;
    /**
     * Read separately from the string rank via "rankNumber"; 0 when absent.
     */
    private int rankNumber;
    private String rank;
    private String team;
    private String joined;
    private int honor;
    /**
     * False unless the JSON has "confirmed" set to true.
     */
    private boolean confirmed;

    public UserData(JsonValue userObject) {
        if(userObject.has("id"))
            this.setId(userObject.getInt("id"));
        if(userObject.has("name"))
            this.setName(userObject.getString("name"));
        if(userObject.has("avatar"))
            this.setAvatar(userObject.getString("avatar"));
        if(userObject.has("job"))
            this.setJob(userObject.getInt("job"));
        if(userObject.has("online"))
            this.setOnline(userObject.getBoolean("online"));
        if(userObject.has("lastOnline"))
            this.setLastOnlineString(userObject.getString("lastOnline"));
        if(userObject.has("rank"))
            this.setRank(userObject.getString("rank"));
        if(userObject.has("rankNumber"))
            this.setRankNumber(userObject.getInt("rankNumber"));
        if(userObject.has("team"))
            this.setTeam(userObject.getString("team"));
        // getString turns a numeric highscore into its text, so 1500 becomes "1500".
        if(userObject.has("highscore"))
            this.setHighscore(userObject.getString("highscore"));
        if(userObject.has("honor"))
            this.setHonor(userObject.getInt("honor"));
        if(userObject.has("joined"))
            this.setJoined(userObject.getString("joined"));
        if(userObject.has("confirmed"))
            this.setConfirmed(userObject.getBoolean("confirmed"));
    }


    /**
     * 0 when the JSON had no "id" key, which cannot be told apart from a real id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHighscore() {
        return highscore;
    }

    public void setHighscore(String highscore) {
        this.highscore = highscore;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getHonor() {
        return honor;
    }

    /**
     * Overwrites the parsed honor directly with no range check, so negative values are kept.
     */
    public void setHonor(int honor) {
        this.honor = honor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * False both when the user is offline and when "online" was missing.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    /**
     * 0 when "rankNumber" was absent.
     */
    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }

    /**
     * Null when "lastOnline" was absent; the text is returned as sent, without parsing.
     */
    public String getLastOnlineString() {
        return lastOnlineString;
    }

    public void setLastOnlineString(String lastOnlineString) {
        this.lastOnlineString = lastOnlineString;
    }

    /**
     * Also false when the "confirmed" key was missing.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
