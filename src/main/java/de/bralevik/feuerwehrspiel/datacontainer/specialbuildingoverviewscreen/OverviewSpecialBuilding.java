/*
 * Holds the summary of one special building for an overview list, filled from a JSON object: its
 * stage progress, name, current bonus, availability, the rank it needs, integer codes for
 * protection, building and burning, and an operation id. The constructor copies each key only if
 * present, so absent ints stay 0, booleans false and strings null. getHeader turns the id into an
 * atlas region name, so the header image depends on the id alone.
 */
package de.bralevik.feuerwehrspiel.datacontainer.specialbuildingoverviewscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class OverviewSpecialBuilding {
    private int id;                             // Definniert, welches Gebäude es ist (Text, Untergruppe, Callback)
    private int maxStage;                       // Höchste verfügbare Stage
    private int currentStage;                   // Aktuelle Stage
    private String name;                        // Name des Gebäudes
    private String currentBonus;                // Bonus wird bei Freischaltung oder Ausbau aus den API Daten gezogen
    private boolean available;                  // Gibt an, ob das Gebäude verfügbar ist
    private int neededRank;                     // Level bis das Gebäude verfügbar ist
    private String neededRankName;              // Rangname bis es verfügbar wird (Texte)
    private int neededRankEmblem;               // Rangemblem bis es verfügbar wird
    private int protection;                     // Definiert welcher Menüpunkt verfügbar ist (Gebäudeschutz)
    private int building;                       // Definiert welcher Menüpunkt verfügbar ist und welcher Text angezeigt wird (Feuerwehrschule)
    private int burning;                        // Gibt an, ob das Gebäude brennt
    private String operationID;                 // Gib an, welches Event das Gebäude brennen lässt

    public OverviewSpecialBuilding(JsonValue building) {
        // Key names mix snake_case ("max_stage", "current_stage", "current_bonus") and camelCase
        // ("neededRank", "neededRankName", "operationID"); a renamed key must still match the
        // JSON, or has() finds nothing and the field silently keeps its default.
        if(building.has("id")){setId(building.getInt("id"));}
        if(building.has("max_stage")){setMaxStage(building.getInt("max_stage"));}
        // Nothing keeps currentStage at or below maxStage; both are copied independently as the
        // JSON gives them.
        if(building.has("current_stage")){setCurrentStage(building.getInt("current_stage"));}
        if(building.has("name")){setName(building.getString("name"));}
        if(building.has("current_bonus")){setCurrentBonus(building.getString("current_bonus"));}
        // available defaults to false, so a building whose JSON lacks the key counts as
        // unavailable.
        if(building.has("available")){setAvailable(building.getBoolean("available"));}
        if(building.has("neededRank")){setNeededRank(building.getInt("neededRank"));}
        if(building.has("neededRankName")){setNeededRankName(building.getString("neededRankName"));}
        if(building.has("protection")){setProtection(building.getInt("protection"));}
        if(building.has("building")){setBuilding(building.getInt("building"));}
        if(building.has("burning")){setBurning(building.getInt("burning"));}
        if(building.has("operationID")){setOperationID(building.getString("operationID"));}
    }


    //region Getter and Setter
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxStage() {
        return maxStage;
    }

    public void setMaxStage(int maxStage) {
        this.maxStage = maxStage;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentBonus() {
        return currentBonus;
    }

    public void setCurrentBonus(String currentBonus) {
        this.currentBonus = currentBonus;
    }

    public int getNeededRank() {
        return neededRank;
    }

    public void setNeededRank(int neededRank) {
        this.neededRank = neededRank;
    }

    public String getNeededRankName() {
        return neededRankName;
    }

    public void setNeededRankName(String neededRankName) {
        this.neededRankName = neededRankName;
    }

    /**
     * No JSON key fills this field in the constructor, so it stays 0 unless setNeededRankEmblem is
     * called.
     */
    public int getNeededRankEmblem() {
        return neededRankEmblem;
    }

    public void setNeededRankEmblem(int neededRankEmblem) {
        this.neededRankEmblem = neededRankEmblem;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getProtection() {
        return protection;
    }

    public void setProtection(int protection) {
        this.protection = protection;
    }

    public int getBuilding() {
        return building;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    /**
     * Builds the region name from the id, e.g. id 3 gives "header-3", and asks AssetHolder for it
     * in the general atlas, passing AtlasTexture.FILLER as the third argument. With no "id" key
     * the id is 0 and the name becomes "header-0".
     */
    public TextureRegion getHeader(){
        return AssetHolder.getAtlasTexture("header-"+ getId(), Atlas.GENERAL.getPath(), AtlasTexture.FILLER);
    }

    public int getBurning() {
        return burning;
    }

    public void setBurning(int burning) {
        this.burning = burning;
    }

    public String getOperationID() {
        return operationID;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
    }
    //endregion


}
