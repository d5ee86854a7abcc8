/*
 * Draws a framed row of equal slots, one per training step up to max. The completed steps are
 * colored, then the next one to do, and the rest stay dark. The row is built when setSize runs,
 * because the slot widths come from the frame's padding table.
 */
package de.bralevik.feuerwehrspiel.ui.specialbuildingscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class BuildingTrainingProgress extends Table {

    private Array<FramedImage> images = new Array<FramedImage>();
    private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
    private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.FOREST));
    private TextureRegionDrawable add = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));

    private int done, max;

    public BuildingTrainingProgress(int done, int max) {

        this.done = done;
        this.max = max;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Frame frame = new Frame(FrameType.LOCATION_FRAME, this);
        Table paddingTable = frame.getPaddingTable();

        // Each slot gets an equal share of the padding width; with max 0 the loop does not run and
        // no slot is made.
        for (int i = 0; i < max; i++) {
            FramedImage image = new FramedImage();
            image.forceSize(paddingTable.getWidth() / max, paddingTable.getHeight());
            ActorUtil.centerActorVertical(image, paddingTable);
            paddingTable.addActor(image);
            images.add(image);
        }
        ActorUtil.distributeHorizontal(paddingTable, false, paddingTable.getChildren());
        showProgress();
    }

    private void showProgress() {
        for (FramedImage image : images) {
            image.getImage().setDrawable(empty);
        }

        // These local counters count down so the fields stay unchanged. For done 2 and max 5,
        // slots 0 and 1 turn green, slot 2 orange, and slots 3 and 4 stay gray; when done is at or
        // above max, no slot turns orange.
        int done = this.done;
        int left = 1;
        for (FramedImage image : images) {
            if (done > 0) {
                image.getImage().setDrawable(filled);
                done--;
            } else {
                if (left > 0) {
                    image.getImage().setDrawable(add);
                    left--;
                }
            }
        }
    }

}
