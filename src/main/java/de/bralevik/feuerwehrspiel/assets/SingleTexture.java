/*
 * Standalone image files named by their asset paths, each loaded through AssetHolder and handed
 * out as a texture, a new region or a nine-patch. getPath returns an event name set with
 * setEventName in place of the fixed path when that name is non-empty, while unload checks and
 * unloads the fixed path. Each view asks AssetHolder for the texture at call time instead of
 * keeping its own reference.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public enum  SingleTexture {

    AVATAR_BACKGROUND("!dontZIP/singles/background_avatar.png"),
    UNIKAT_LOGO("!dontZIP/singles/unikatlogo.png"),
    FWS_LOGO("!dontZIP/singles/img_ls-logo.png"),

    SCREEN_1("!dontZIP/singles/screenshots/1.jpg"),
    SCREEN_2("!dontZIP/singles/screenshots/2.jpg"),
    SCREEN_3("!dontZIP/singles/screenshots/3.jpg"),
    SCREEN_4("!dontZIP/singles/screenshots/4.jpg"),
    SCREEN_5("!dontZIP/singles/screenshots/5.jpg"),

    FILLER("!dontZIP/singles/filler.png"),
    WHITEFRAME("!dontZIP/singles/white.9.png"),

    OP_RED("!dontZIP/singles/op_red.png"),
    OP_GREEN("!dontZIP/singles/op_green.png"),
    OP_BLUE("!dontZIP/singles/op_blue.png"),
    OP_YELLOW("!dontZIP/singles/op_yellow.png"),

    FRIENDS_INVITE_PATTERN_1("!dontZIP/singles/friend/vertical-waves.png"),
    FRIENDS_INVITE_PATTERN_2("!dontZIP/singles/friend/vintage-leaves.png"),
    FRIENDS_INVITE_PATTERN_3("!dontZIP/singles/friend/whirlpool.png"),

    PHASE_1("!dontZIP/animations/singleplayerfight/phase-1.png"),
    PHASE_2("!dontZIP/animations/singleplayerfight/phase-2.png"),
    PHASE_3("!dontZIP/animations/singleplayerfight/phase-3.png"),

    TEAMPHASE_1_1("!dontZIP/animations/teamfight/img-phase01-team-sheet01.png"),
    TEAMPHASE_1_2("!dontZIP/animations/teamfight/img-phase01-team-sheet02.png"),
    TEAMPHASE_2("!dontZIP/animations/teamfight/img-phase02-team-sheet.png"),
    TEAMPHASE_3("!dontZIP/animations/teamfight/img-phase03-water.png"),
    TEAMPHASE_3_2("!dontZIP/animations/teamfight/img-phase03-team-sheet01.png"),
    TEAMPHASE_3_3("!dontZIP/animations/teamfight/img-phase03-team-sheet02.png"),

    HEADER_PROMOTION("!dontZIP/animations/promotion/spritesheet_neuerdg.png"),

    HEADER_HALLOWEEN("!dontZIP/singles/halloweenHeader.jpg"),
    HEADER_XMAS("!dontZIP/singles/weihnachten-header_mobile.jpg"),
    CALENDAR_XMAS("!dontZIP/events/xmas/calendar.jpg"),
    CALENDAR_DOOR1("!dontZIP/events/xmas/type1.png"),
    CALENDAR_DOOR2("!dontZIP/events/xmas/type2.png"),
    CALENDAR_DOOR3("!dontZIP/events/xmas/type3.png"),
    ;

    private String path;
    /**
     * Optional replacement value for getPath; null or empty means the fixed path is returned.
     */
    private String event_name;

    private SingleTexture(String path) {
        this.path = path;
    }

    public String getPath() {
        if (event_name != null && !event_name.equals("")) {
            return event_name;
        }
        return path;
    }

    public TextureRegion getAsRegion() {
        // A new region object per call, covering the whole texture, while the texture itself comes
        // from AssetHolder.
        return new TextureRegion(AssetHolder.getSingleTexture(this));
    }

    public Texture getAsTexture() {
        return AssetHolder.getSingleTexture(this);
    }

    public void unload() {
        // Unloads only when AssetHolder reports a Texture loaded under the fixed path, not under
        // the event name.
        if (AssetHolder.isLoaded(path,Texture.class)) {
            AssetHolder.unloadAsset(path);
        }
    }

    public NinePatch getAsNinePatch(int borderWidth) {
        // Same size on all four sides, e.g. 8 gives left, right, top and bottom of 8.
        return getAsNinePatch(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    public NinePatch getAsNinePatch(int horizontal, int vertical) {
        // horizontal sets both left and right, vertical sets both top and bottom.
        return getAsNinePatch(horizontal, horizontal, vertical, vertical);
    }

    public NinePatch getAsNinePatch(int left, int right, int top, int bottom) {
        Texture t = AssetHolder.getSingleTexture(this);
        // Drops one pixel on every edge: a 34x34 texture gives a 32x32 region starting at (1,1),
        // and the split sizes apply inside that region.
        int width = t.getWidth()-2;
        int height = t.getHeight()-2;

        return new NinePatch(new TextureRegion(t, 1,1,width,height), left, right, top, bottom);
    }

    public void setEventName(String event_name) {
        this.event_name = event_name;
    }
}
