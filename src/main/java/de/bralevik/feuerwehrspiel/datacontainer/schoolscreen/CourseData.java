/*
 * Plain mutable holder for one course on the school screen: its name, icon key, stage progress, XP
 * tooltip and percent, and two display flags. All state comes in through setters. The only derived
 * value is getImageTexture, which looks up iconName in the general atlas, so the icon name must be
 * set before it is called.
 */
package de.bralevik.feuerwehrspiel.datacontainer.schoolscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

public class CourseData {
    private String name;
    private String iconName;

    /**
     * stage and maxStage are stored on their own; nothing here keeps stage at or below maxStage.
     */
    private int maxStage;
    private int stage;
    private int id;

    private String XPToolTip;
    /**
     * Stored as given, with no clamping to a percent range.
     */
    private int XPPercent;

    private boolean done;
    private boolean dark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getMaxStage() {
        return maxStage;
    }

    public void setMaxStage(int maxStage) {
        this.maxStage = maxStage;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * Resolves the region on every call rather than caching it, and passes iconName straight to
     * AssetHolder with the GENERAL atlas path, even when iconName is null.
     */
    public TextureRegion getImageTexture() {
        return AssetHolder.getAtlasTexture(iconName, Atlas.GENERAL.getPath());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getXPToolTip() {
        return XPToolTip;
    }

    public void setXPToolTip(String XPToolTip) {
        this.XPToolTip = XPToolTip;
    }

    public int getXPPercent() {
        return XPPercent;
    }

    public void setXPPercent(int XPPercent) {
        this.XPPercent = XPPercent;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }
}
