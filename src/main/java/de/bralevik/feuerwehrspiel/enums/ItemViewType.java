/*
 * Maps each item view kind, from HEAD to SLOT, to its own BG_UNUSED atlas texture. The texture is
 * set once in the constructor and returned unchanged by getAsset.
 */
package de.bralevik.feuerwehrspiel.enums;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public enum ItemViewType {
    HEAD(AtlasTexture.BG_UNUSED_HEAD),
    GLOVES(AtlasTexture.BG_UNUSED_GLOVES),
    SHOES(AtlasTexture.BG_UNUSED_SHOES),
    TORSO(AtlasTexture.BG_UNUSED_TORSO),
    PANTS(AtlasTexture.BG_UNUSED_PANTS),
    BOOSTER(AtlasTexture.BG_UNUSED_BOOSTER),
    SLOT(AtlasTexture.BG_UNUSED_SLOT),
    ;
    private AtlasTexture asset;

    ItemViewType(AtlasTexture asset) {
        this.asset = asset;
    }

    public AtlasTexture getAsset() {
        return asset;
    }
}
