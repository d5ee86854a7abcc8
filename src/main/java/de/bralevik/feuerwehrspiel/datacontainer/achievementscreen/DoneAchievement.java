package de.bralevik.feuerwehrspiel.datacontainer.achievementscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * One earned achievement as shown in the done tab. selected marks the achievements the player has
 * chosen to show (at most 3), and received is the award time in seconds since the epoch.
 */
public class DoneAchievement {
    private String id, iconGround, name, description;
    private int condition;
    private boolean selected;
    private long received;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconGround(String iconGround) {
        this.iconGround = iconGround;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        // As for OpenAchievement, every "%s" becomes condition with thousands separators added.
        // description must be set before this is called.
        return description.replace("%s", Numberformater.addThousandsSeparator(condition));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public TextureRegion getGroundRegion() {
        return AssetHolder.getAtlasTexture("icon-achievement-ground-" + iconGround, Atlas.GENERAL.getPath());
    }

    public TextureRegion getAchievementRegion() {
        return AssetHolder.getAtlasTexture("achievement-" + id, Atlas.GENERAL.getPath(), AtlasTexture.ACHIEVEMENT_PLACEHOLDER);
    }
}
