package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;

/**
 * The loot box of an inventory message. Only its picture is used: "image" names a region of the
 * general atlas.
 */
public class LootBoxData {

    private String image;

    public LootBoxData(JsonValue json) {
        if (json.has("image"))
            this.image = json.getString("image");
    }

    /**
     * Looked up on each call, so the atlas need not be loaded when the message is parsed. A
     * missing or unknown name gives the filler region.
     */
    public TextureRegion getImageRegion() {
        return AssetHolder.getAtlasTexture(image);
    }
}
