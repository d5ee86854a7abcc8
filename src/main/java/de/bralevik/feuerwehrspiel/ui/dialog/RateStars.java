/*
 * Draws a row of five stars whose bright copies fade in one after another. Each setSize call runs
 * build, so the stars are created from the size just set. Each star in turn builds its two images
 * when it is sized.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RateStars extends Table {

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        for (int i = 0; i < 5; i++) {
            Star star = new Star(i);
            // Each star takes a sixth of the width, leaving the last sixth as spacing for
            // distributeHorizontal.
            star.setSize(getWidth() / 6, getHeight());
            addActor(star);
        }

        ActorUtil.distributeHorizontal(this);
    }

    private class Star extends Table {
        private int index;

        private Star(int index) {
            this.index = index;
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            build();
        }

        private void build() {
            Image star = new Image(AtlasTexture.ICON_ACHIEVEMENT.getAsRegion());
            ImageScaler.fitImage(star, getWidth(), getHeight());
            // The dark grey copy stays underneath as the unfilled star.
            star.setColor(Color.DARK_GRAY);
            ActorUtil.centerActor(star, this);
            addActor(star);

            Image star2 = new Image(AtlasTexture.ICON_ACHIEVEMENT.getAsRegion());
            star2.setSize(star.getWidth(), star.getHeight());
            star2.getColor().a = 0;
            // The bright copy starts fully transparent and fades in over 0.25 s after a delay of
            // 0.2 s per index. The fifth star (index 4) starts at 0.8 s and is done at 1.05 s.
            star2.addAction(Actions.sequence(Actions.delay(index * 0.2f), Actions.fadeIn(0.25f)));
            ActorUtil.centerActor(star2, this);
            addActor(star2);
        }
    }
}
