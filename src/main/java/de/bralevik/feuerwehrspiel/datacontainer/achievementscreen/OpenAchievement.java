/*
 * Holds one achievement's display and reward data, filled through setters. It derives UI values on
 * request: the description with the condition number filled in, two icon regions looked up by key
 * in the general atlas, and how many separate rewards the achievement grants.
 */
package de.bralevik.feuerwehrspiel.datacontainer.achievementscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class OpenAchievement {
    private String id, iconGround, name, description;
    private int value, condition, premium, xp, credits, vehicleID;
    private boolean done;
    /**
     * Starts as an empty array, so getRewardCount can read items.size before setItems is ever
     * called; a null passed to setItems would make that read fail.
     */
    private Array<ItemData> items = new Array<ItemData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconGround() {
        return iconGround;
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

    /**
     * Replaces every "%s" in the stored text with the condition value formatted by Numberformater.
     * A text without "%s" comes back unchanged, and a null description throws a
     * NullPointerException.
     */
    public String getDescription() {
        return description.replace("%s", Numberformater.addThousandsSeparator(condition));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }

    /**
     * Builds the atlas key from a fixed prefix plus iconGround. For example, iconGround "gold"
     * looks up "icon-achievement-ground-gold".
     */
    public TextureRegion getGroundRegion() {
        return AssetHolder.getAtlasTexture("icon-achievement-ground-" + iconGround, Atlas.GENERAL.getPath());
    }

    /**
     * The key is "achievement-" plus the id, and AtlasTexture.ACHIEVEMENT_PLACEHOLDER is passed to
     * the lookup as a third argument.
     */
    public TextureRegion getAchievementRegion() {
        return AssetHolder.getAtlasTexture("achievement-" + id, Atlas.GENERAL.getPath(), AtlasTexture.ACHIEVEMENT_PLACEHOLDER);
    }

    /**
     * Counts premium, credits, xp and vehicleID once each when they are above zero, then adds one
     * per item. For example, premium 5, credits 0, xp 100, vehicleID 0 and two items gives 1 + 1 +
     * 2 = 4.
     */
    public int getRewardCount() {
        int c = 0;
        if(premium > 0){
            c++;
        }

        if(credits > 0){
            c++;
        }

        if(xp > 0){
            c++;
        }

        if(vehicleID > 0){
            c++;
        }

        c = c + items.size;

        return c;
    }

    public int getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }
}
