/*
 * Holds one team's display data from a JSON object whose keys vary by source. The constructor
 * copies each key through its setter only when present, so an absent key leaves the field at its
 * default of 0, null or false. Counts such as honor and medals are kept as strings, and getString
 * gives the text form of a JSON number.
 */
package de.bralevik.feuerwehrspiel.datacontainer.general;

import com.badlogic.gdx.utils.JsonValue;

public class TeamData {
    /**
     * Filled from "id" or "enemyID".
     */
    private int id;
    /**
     * Filled from "logo" or "emblem".
     */
    private String logo;
    private String name;
    private String member;
    private String building;
    private String honor;
    /**
     * Stored as text, so a numeric honor of 120 is kept as "120".
     */
    private String medals;
    private String maxMedals;
    /**
     * False unless the JSON has a true "possible" value.
     */
    private boolean possibleToApply;
    private String rank;
    private String reason;
    private boolean hasExtPinboard;
    private boolean hasIntPinboard;
    /**
     * Read from the "teampremium" key.
     */
    private String premium;

    public TeamData(JsonValue teamObject) {
        if(teamObject.has("id"))
            this.setId(teamObject.getInt("id"));
        // This check runs after "id", so when both keys exist the "enemyID" value wins; for
        // example, id 5 and enemyID 9 give getId() 9.
        if(teamObject.has("enemyID"))
            this.setId(teamObject.getInt("enemyID"));
        if(teamObject.has("name"))
            this.setName(teamObject.getString("name"));
        if(teamObject.has("logo"))
            this.setLogo(teamObject.getString("logo"));
        // Likewise, "emblem" overrides "logo" when both are present.
        if(teamObject.has("emblem"))
            this.setLogo(teamObject.getString("emblem"));
        if(teamObject.has("member"))
            this.setMember(teamObject.getString("member"));
        if(teamObject.has("building"))
            this.setBuilding(teamObject.getString("building"));
        if(teamObject.has("honor"))
            this.setHonor(teamObject.getString("honor"));
        if(teamObject.has("medals"))
            this.setMedals(teamObject.getString("medals"));
        // The JSON key is "medals_max", not "maxMedals".
        if(teamObject.has("medals_max"))
            this.setMaxMedals(teamObject.getString("medals_max"));
        if(teamObject.has("possible"))
            this.setPossibleToApply(teamObject.getBoolean("possible"));
        if(teamObject.has("rank"))
            this.setRank(teamObject.getString("rank"));
        if(teamObject.has("reason"))
            this.setReason(teamObject.getString("reason"));
        if(teamObject.has("hasExtPinboard"))
            this.setHasExtPinboard(teamObject.getBoolean("hasExtPinboard"));
        if(teamObject.has("hasIntPinboard"))
            this.setHasIntPinboard(teamObject.getBoolean("hasIntPinboard"));
        if(teamObject.has("teampremium"))
            this.setPremium(teamObject.getString("teampremium"));
    }

    public int getId() {
        return id;
    }

    /**
     * Plain assignment with no checks; the constructor routes the parsed value through here as
     * well.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public boolean isPossibleToApply() {
        return possibleToApply;
    }

    public void setPossibleToApply(boolean possibleToApply) {
        this.possibleToApply = possibleToApply;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns false when the JSON had no "hasExtPinboard" key.
     */
    public boolean hasExtPinboard() {
        return hasExtPinboard;
    }

    public void setHasExtPinboard(boolean hasExtPinboard) {
        this.hasExtPinboard = hasExtPinboard;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    /**
     * Returns false when the JSON had no "hasIntPinboard" key.
     */
    public boolean hasIntPinboard() {
        return hasIntPinboard;
    }

    public void setHasIntPinboard(boolean hasIntPinboard) {
        this.hasIntPinboard = hasIntPinboard;
    }

    public String getMedals() {
        return medals;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    /**
     * Null when the JSON had no "medals_max" key.
     */
    public String getMaxMedals() {
        return maxMedals;
    }

    public void setMaxMedals(String maxMedals) {
        this.maxMedals = maxMedals;
    }

}
