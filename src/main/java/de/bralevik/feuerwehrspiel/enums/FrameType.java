/*
 * Describes each framed UI element: its atlas texture, an optional second texture for the pressed
 * state, four edge sizes and four paddings. Three chained constructors let a constant give one
 * shared padding per axis or four separate paddings. Every form ends in the ten-argument
 * constructor, which stores the values. The getters return the stored values unchanged, except
 * getPaddingLeftRight and getPaddingTopBottom, which add the two sides.
 */
package de.bralevik.feuerwehrspiel.enums;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public enum FrameType {
    /**
     * Seven-argument form: the edges are left, right, top and bottom, followed by one padding used
     * for both left and right and one used for both top and bottom, with no pressed texture. For
     * OUTSIDE this gives paddingLeft = paddingRight = 25, so getPaddingLeftRight returns 50, and
     * the bottom edge is 50 against 12 elsewhere.
     */
    OUTSIDE(AtlasTexture.FRAME_OUTSIDE,12,12, 12, 50, 25, 25),
    INSIDE_BRIGHT(AtlasTexture.FRAME_INSIDE_BRIGHT,20, 20, 20, 20, 25, 25),
    /**
     * The explicit null pressed texture is what selects the constructor that takes four separate
     * paddings; here they are left 25, right 25, top 60 and bottom 50.
     */
    INSIDE_BRIGHT_SHINY(AtlasTexture.FRAME_INSIDE_BRIGHT_SHINY,null, 40, 40, 40, 40, 25, 25, 60, 50),
    GOLD(AtlasTexture.FRAME_GOLD,20, 20, 20, 20, 25, 25),
    INSIDE_DARK(AtlasTexture.FRAME_INSIDE_DARK,20, 20, 20, 20, 25, 25),
    INSIDE_GREEN(AtlasTexture.FRAME_INSIDE_GREEN,20, 20, 20, 20, 25, 25),
    INSIDE_DARK_GOLDFRAME(AtlasTexture.FRAME_INSIDE_DARK_GOLDFRAME,20, 20, 20, 20, 25, 25),
    INSIDE_BRIGHT_GOLDFRAME(AtlasTexture.FRAME_INSIDE_BRIGHT_GOLDFRAME,20, 20, 20, 20, 25, 25),
    /**
     * Eight-argument form: a second texture for the pressed state, then the usual edges and paired
     * paddings.
     */
    GUI_BUTTON_SMALL(AtlasTexture.GUI_BUTTON_SMALL, AtlasTexture.GUI_BUTTON_SMALL_CLICKED,10,10, 10,10, 10,10),
    LOCATION_FRAME(AtlasTexture.LOCATION_FRAME, 15, 15, 15, 15, 10, 10),
    TIMER_FRAME(AtlasTexture.TIMER_FRAME, 15, 15, 15, 15, 10, 10),
    /**
     * Uses the same texture and edges as LOCATION_FRAME but a padding of 4 instead of 10.
     */
    FIGHTBAR_FRAME(AtlasTexture.LOCATION_FRAME, 15, 15, 15, 15, 4, 4),
    OP_RQUIREMENT(AtlasTexture.OP_REQUIREMENT, 15, 15, 15, 15, 10, 10),
    RESSOURCEFRAME(AtlasTexture.RESSOURCEFRAME, 15, 15, 15, 15, 20, 20),
    BEEF_BAR_FRAME(AtlasTexture.BEEF_FRAME, 15, 15, 15, 15, 8, 8),
    LANDING(AtlasTexture.LANDING, 15, 15, 15, 40, 15, 15),
    BUTTONSTYLE(AtlasTexture.BTN_DARK_UP, AtlasTexture.BTN_DARK_DOWN, 25, 25, 25, 34, 20, 20),
    BUTTONSTYLE_PREMIUM(AtlasTexture.BTN_PREMIUM_UP, AtlasTexture.BTN_PREMIUM_DOWN, 25, 25, 25, 34, 20, 20),
    MAINMENUSWITCH(AtlasTexture.BTN_RED_UP, AtlasTexture.BTN_RED_DOWN, 25, 25, 25, 34, 20, 20),
    ITEMDIALOG(AtlasTexture.ITEMDIALOG, 20, 20, 20, 20, 25, 25),
    /**
     * Uses the same texture and edges as ITEMDIALOG, with the padding cut from 25 to 10.
     */
    ITEMDIALOG_SWITCH(AtlasTexture.ITEMDIALOG, 20, 20, 20, 20, 10, 10),
    /**
     * FLOATVIEW_LEFT and FLOATVIEW_RIGHT mirror each other, with the left and right edges and
     * paddings swapped (10/200 and 20/180).
     */
    FLOATVIEW_LEFT(AtlasTexture.FLOATVIEW_LEFT, null, 10, 200, 180, 40, 20, 180, 35, 35),
    FLOATVIEW_RIGHT(AtlasTexture.FLOATVIEW_RIGHT, null,  200, 10, 180, 40, 180, 20, 35, 35),
    CHATFRAME(AtlasTexture.CHAT_TOP, null,  30, 150, 125, 15, 20, 20, 120, 20),
    CHAT_NAME_HOLDER(AtlasTexture.FRAME_INSIDE_DARK, 20, 20, 20, 20, 25, 5),
    IMGFRAME(AtlasTexture.IMGFRAME, null, 5, 5, 5, 5, 4, 4, 4, 4),
    IMGFRAME_WHITE(AtlasTexture.IMGFRAME_WHITE, null, 5, 5, 5, 5, 4, 4, 4, 4),
    PROGRESSBARFRAME(AtlasTexture.PROGRESSBARFRAME, null, 5, 5, 5, 5, 2, 2, 2, 2),
    ITEM_AMOUNT(AtlasTexture.ITEM_AMOUNT, 10, 10, 10, 10, 10, 10);
    ;

    /**
     * Stored exactly as passed, in the same order the constructors take them.
     */
    int left;
    int right;
    int top;
    int bottom;
    AtlasTexture asset;
    AtlasTexture asset_down;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;

    /**
     * Delegates with a null pressed texture.
     */
    FrameType(AtlasTexture asset, int left, int right, int top, int bottom, int paddingLeftRight, int paddingTopBottom) {
        this(asset, null, left, right, top, bottom, paddingLeftRight, paddingTopBottom);
    }

    /**
     * Copies each paired padding into both sides it covers.
     */
    FrameType(AtlasTexture asset, AtlasTexture asset_down, int left, int right, int top, int bottom, int paddingLeftRight, int paddingTopBottom) {
        this(asset, asset_down, left, right, top, bottom, paddingLeftRight, paddingLeftRight, paddingTopBottom, paddingTopBottom);
    }

    FrameType(AtlasTexture asset,AtlasTexture asset_down, int left, int right, int top, int bottom, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.asset = asset;
        this.asset_down = asset_down;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Returns the sum of both horizontal paddings, not a single side: a frame built with
     * paddingLeftRight 20 reports 40 here.
     */
    public int getPaddingLeftRight(){
        return paddingLeft + paddingRight;
    }

    public int getPaddingTopBottom(){
        return paddingTop + paddingBottom;
    }

    public AtlasTexture getAsset() {
        return asset;
    }

    /**
     * Returns null for constants built with the seven-argument form and for those that pass null
     * explicitly.
     */
    public AtlasTexture getAssetDown() {
        return asset_down;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }
}
