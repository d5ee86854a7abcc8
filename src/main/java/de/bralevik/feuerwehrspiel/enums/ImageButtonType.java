/*
 * Pairs each image button kind with its normal and pressed atlas textures, read through getUp and
 * getDown. AD uses the same FILLER texture for both states.
 */
package de.bralevik.feuerwehrspiel.enums;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public enum ImageButtonType {
    PLUS(AtlasTexture.BTN_PLUS_UP, AtlasTexture.BTN_PLUS_DOWN),
    MINUS(AtlasTexture.BTN_MINUS_UP, AtlasTexture.BTN_MINUS_DOWN),
    AD(AtlasTexture.FILLER, AtlasTexture.FILLER)
    ;

    AtlasTexture up;
    AtlasTexture down;

    ImageButtonType(AtlasTexture up, AtlasTexture down) {
        this.up = up;
        this.down = down;
    }

    public AtlasTexture getUp() {
        return this.up;
    }

    public AtlasTexture getDown() {
        return this.down;
    }
}
