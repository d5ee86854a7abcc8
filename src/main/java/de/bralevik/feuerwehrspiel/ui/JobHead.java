/*
 * Builds a player's head icon: player id 0 or a true flag picks the blue atlas region, and
 * anything else picks a horizontally mirrored red one.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class JobHead extends Image {

    public JobHead(int playerId) {
        this(playerId == 0);
    }

    public JobHead(boolean bluePlayer) {
        this(chooseRegion(bluePlayer));
    }

    public JobHead(TextureRegion reg) {
        super(reg);
    }

    private static TextureRegion chooseRegion(boolean isBlue) {
        TextureRegion reg;
        if (!isBlue) {
            // The red region is copied first so the flip mirrors only this copy and not the region
            // returned by the atlas.
            reg = new TextureRegion(AtlasTexture.ICON_HEAD_RED.getAsRegion());
        } else {
            reg = AtlasTexture.ICON_HEAD_BLUE.getAsRegion();
        }
        if (!isBlue) {
            reg.flip(true, false);
        }
        return reg;
    }
}
