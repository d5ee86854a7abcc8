/*
 * Shows progress as a framed row of max equal slots, of which the first done are filled orange and
 * the rest dark grey. Slots are created when setSize is called, and showProgress then colors them
 * from the counts stored by the constructor.
 */
package de.bralevik.feuerwehrspiel.ui.seasonscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class SeasonVideoProgress extends Table {

    private Array<FramedImage> images = new Array<>();
    /**
     * Both drawables are shared by every slot; only the reference held by each image is swapped.
     */
    private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
    private TextureRegionDrawable add = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));

    private int done;
    private int max;

    public SeasonVideoProgress(int done, int max) {
        super();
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

        Table wrapper = frame.getPaddingTable();

        for (int i = 0; i < max; i++) {
            FramedImage img = new FramedImage();
            // The slots share 90% of the width, e.g. 90 each for a 500-wide wrapper and max 5,
            // leaving 50 for the gaps distributeHorizontal spreads between them; max 0 creates no
            // slots.
            img.forceSize(wrapper.getWidth() * 0.9f / max, wrapper.getHeight());
            ActorUtil.centerActorVertical(img, wrapper);
            wrapper.addActor(img);
            images.add(img);
        }

        ActorUtil.distributeHorizontal(wrapper, false, wrapper.getChildren());

        showProgress();
    }


    private void showProgress() {
        // Every slot is reset first, so the fill pass only needs to paint the first done slots.
        for (FramedImage img : images) {
            img.getImage().setDrawable(empty);
        }

        // Counts down once per filled slot; a done larger than max fills every slot, and zero or
        // less fills none.
        int toAdd = done;
        for (FramedImage img : images) {
            if (toAdd > 0) {
                img.getImage().setDrawable(add);
                toAdd--;
            }
        }
    }

}
