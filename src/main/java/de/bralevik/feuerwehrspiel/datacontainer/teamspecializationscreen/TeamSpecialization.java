/*
 * Builds one team specialization from a JSON object and exposes it read-only, apart from the ad
 * counter. Values are copied into fields once in the constructor. getImage and getEndPrice are the
 * only members that compute anything: one resolves an atlas region, the other turns the time left
 * until endtime into a price using the current server time.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class TeamSpecialization {
    private int id;
    private String name;
    private String image;
    private String description;
    private boolean active;
    private String stage;
    private int adWatched;
    private String trainingDescription;
    private int todayLeft;
    private int duration;
    private int count;
    private int countMax;
    private boolean running;
    private int endtime;
    private int starttime;
    /**
     * Both premium values stay 0 when their keys are absent; getEndPrice divides by the second
     * one.
     */
    private float PREMIUM_TEAM_TRAINING_FACTOR, PREMIUM_TEAM_TRAINING_CHANGE_MINUTES;

    /**
     * Every key is optional: a missing key leaves the field at its Java default (0, false or null)
     * instead of failing.
     */
    public TeamSpecialization(JsonValue specialization) {
        if (specialization.has("id")) this.id = specialization.getInt("id");
        if (specialization.has("name")) this.name = specialization.getString("name");
        if (specialization.has("image")) this.image = specialization.getString("image");
        if (specialization.has("description")) this.description = specialization.getString("description");
        if (specialization.has("chosen")) this.active = specialization.getBoolean("chosen");
        if (specialization.has("stage")) this.stage = specialization.getString("stage");
        if (specialization.has("adWatched")) this.adWatched = specialization.getInt("adWatched");
        if (specialization.has("trainingDescription")) this.trainingDescription = specialization.getString("trainingDescription");
        if (specialization.has("todayLeft")) this.todayLeft = specialization.getInt("todayLeft");
        if (specialization.has("duration")) this.duration = specialization.getInt("duration");
        if (specialization.has("count")) this.count = specialization.getInt("count");
        if (specialization.has("countMax")) this.countMax = specialization.getInt("countMax");
        if (specialization.has("running")) this.running = specialization.getBoolean("running");
        if (specialization.has("endtime")) this.endtime = specialization.getInt("endtime");
        if (specialization.has("starttime")) this.starttime = specialization.getInt("starttime");
        // Read after "chosen", so when the object has both keys the "active" value is the one
        // kept.
        if (specialization.has("active")) this.active = specialization.getBoolean("active");
        if (specialization.has("PREMIUM_TEAM_TRAINING_FACTOR")) this.PREMIUM_TEAM_TRAINING_FACTOR = specialization.getFloat("PREMIUM_TEAM_TRAINING_FACTOR");
        if (specialization.has("PREMIUM_TEAM_TRAINING_CHANGE_MINUTES")) this.PREMIUM_TEAM_TRAINING_CHANGE_MINUTES = specialization.getFloat("PREMIUM_TEAM_TRAINING_CHANGE_MINUTES");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Strips the file type from the stored image name and looks the region up in the general atlas
     * on each call; nothing is cached here.
     */
    public TextureRegion getImage() {
        return AssetHolder.getAtlasTexture(StringHelper.cutOfFileType(image), Atlas.GENERAL.getPath());
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public String getStage() {
        return stage;
    }

    public int getTodayLeft() {
        return todayLeft;
    }

    public int getDuration() {
        return duration;
    }

    public String getTrainingDescription() {
        return trainingDescription;
    }

    public int getCount() {
        return count;
    }

    public int getCountMax() {
        return countMax;
    }

    public int getEndtime() {
        return endtime;
    }

    public int getStarttime() {
        return starttime;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Divides the time left until endtime by the change interval (minutes times 60), rounds up to
     * whole intervals, multiplies by the factor, rounds up again and never goes below 1. Example:
     * 900 left with a 10-minute interval gives 900/600 = 1.5, ceil 2, times factor 3 = 6. Once
     * endtime has passed, the difference is zero or negative and the price falls to 1.
     */
    public int getEndPrice(){
        return (int)Math.max(1, Math.ceil(Math.ceil((endtime - DeltaDistributor.getServerTime())/(PREMIUM_TEAM_TRAINING_CHANGE_MINUTES*60))*PREMIUM_TEAM_TRAINING_FACTOR));
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }
}
