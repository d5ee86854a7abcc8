package de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

public class TeamBuildingData {

    /**
     * nextHQStage and nextMedals are text; a nextHQStage of "0" means no headquarters stage is
     * required.
     */
    private String id, title, header, description, nextHQStage, nextMedals;
    /**
     * true when the building has reached its last stage.
     */
    private boolean max;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Looks the header image up in the general atlas on every call.
     */
    public TextureRegion getHeaderTexture() {
        return AssetHolder.getAtlasTexture(header, Atlas.GENERAL.getPath());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNextHQStage() {
        return nextHQStage;
    }

    public void setNextHQStage(String nextHQStage) {
        this.nextHQStage = nextHQStage;
    }

    public String getNextMedals() {
        return nextMedals;
    }

    public void setNextMedals(String nextMedals) {
        this.nextMedals = nextMedals;
    }

    public boolean isMax() {
        return max;
    }

    public void setMax(boolean max) {
        this.max = max;
    }
}
