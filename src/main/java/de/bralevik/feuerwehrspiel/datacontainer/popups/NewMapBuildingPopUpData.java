/*
 * Reads the details of a map building popup from a JSON object: a building id, name, description,
 * bonus title and bonus text, each copied into a string field through its setter.
 */
package de.bralevik.feuerwehrspiel.datacontainer.popups;

import com.badlogic.gdx.utils.JsonValue;

public class NewMapBuildingPopUpData {
    private String mapBuildingId;
    private String name;
    private String description;
    private String bonusTitle;
    private String bonusText;

    /**
     * Each key is read only when present, so a missing key leaves its field null instead of
     * failing; for example an object with only name and description yields a null id, bonus title
     * and bonus text. Keys are matched exactly, so the id comes from building_id while the bonus
     * keys are bonusTitle and bonusText.
     */
    public NewMapBuildingPopUpData(JsonValue object) {
        if (object.has("building_id")) setMapBuildingId(object.getString("building_id"));
        if (object.has("name")) setName(object.getString("name"));
        if (object.has("description")) setDescription(object.getString("description"));
        if (object.has("bonusTitle")) setBonusTitle(object.getString("bonusTitle"));
        if (object.has("bonusText")) setBonusText(object.getString("bonusText"));
    }

    public String getMapBuildingId() {
        return mapBuildingId;
    }

    public void setMapBuildingId(String mapBuildingId) {
        this.mapBuildingId = mapBuildingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public String getBonusText() {
        return bonusText;
    }

    public void setBonusText(String bonusText) {
        this.bonusText = bonusText;
    }

}
