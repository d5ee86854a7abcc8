package de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

/**
 * One box of the team medal shop. The id is the value sent as "change" when the box is exchanged.
 */
public class TeamMedalBoxData {

    private int id, token, premiumFaktor, premiumMinutes;
    /**
     * The parser sets no countdown, duration or end for medal boxes, so they stay 0 and the box
     * always counts as exchangeable.
     */
    private int countdown, duration;
    private long end;
    private String title, description, icon, vehicle_icon;
    private Array<ItemData> items = new Array<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Looks the icon up in the general atlas on every call.
     */
    public TextureRegion getIcon() {
        return AssetHolder.getAtlasTexture(icon, Atlas.GENERAL.getPath());
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setVehicle_icon(String vehicle_icon) {
        this.vehicle_icon = vehicle_icon;
    }

    public int getPremiumFaktor() {
        return premiumFaktor;
    }

    public void setPremiumFaktor(int premiumFaktor) {
        this.premiumFaktor = premiumFaktor;
    }

    public int getPremiumMinutes() {
        return premiumMinutes;
    }

    public void setPremiumMinutes(int premiumMinutes) {
        this.premiumMinutes = premiumMinutes;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getDuration() {
        return duration;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Empty, not null, when the box has no "description_items".
     */
    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }
}
