/*
 * Mutable record for one course, held by MissionScreenData and filled field by field through its
 * setters after the empty constructor. Its only derived member is the image getter, which turns
 * the stored region name into a texture from the general atlas. Every other getter returns its
 * field exactly as set.
 */
package de.bralevik.feuerwehrspiel.datacontainer.missionscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

public class Course {
    private String name;
    private String description;
    /**
     * Holds the name of an atlas region, not a texture; getImage resolves it and setImage takes a
     * name again, so the getter and setter types differ.
     */
    private String image;
    /**
     * Time and stamina are kept as strings, unlike the int duration and endtime, so no arithmetic
     * is done on them here.
     */
    private String time;
    private String stamina;

    private boolean running;
    private int duration;
    private int endtime;
    private int premium;

    private float change_minutes;
    private float factor;
    private int adWatched;


    /**
     * Leaves every field at its Java default (null, 0, false, 0f) until the setters run.
     */
    public Course() {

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

    /**
     * Resolves the region through AssetHolder in the GENERAL atlas on each call; no TextureRegion
     * is cached in this object.
     */
    public TextureRegion getImage() {
        return AssetHolder.getAtlasTexture(image, Atlas.GENERAL.getPath());
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStamina() {
        return stamina;
    }

    public void setStamina(String stamina) {
        this.stamina = stamina;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public float getChange_minutes() {
        return change_minutes;
    }

    public void setChange_minutes(float change_minutes) {
        this.change_minutes = change_minutes;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }
}
