package de.bralevik.feuerwehrspiel.datacontainer.rightoverviewdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

public class RightData {

    private String name, icon;
    private boolean additional;
    private Array<String> rights = new Array<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An empty string means the rank has no icon.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Looks the icon up in the general atlas on every call, like the rank icon of a team member.
     */
    public TextureRegion getRankTexture() {
        return AssetHolder.getAtlasTexture(icon, Atlas.GENERAL.getPath());
    }

    public boolean hasAdditional() {
        return additional;
    }

    public void setAdditional(boolean additional) {
        this.additional = additional;
    }

    public Array<String> getRights() {
        return rights;
    }

    public void setRights(Array<String> rights) {
        this.rights = rights;
    }
}
