package de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

/**
 * One box of the trophy change shop. The type is also the value sent as "change" when the box is
 * swapped.
 */
public class TeamBoxData {

    private int type, token, duration, countdown, premium, premiumFaktor, premiumMinutes;
    private String title, description, icon, vehicle_icon;
    /**
     * Server time at which the running countdown ends.
     */
    private long end;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * 0 means the box can be swapped right now.
     */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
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
}
