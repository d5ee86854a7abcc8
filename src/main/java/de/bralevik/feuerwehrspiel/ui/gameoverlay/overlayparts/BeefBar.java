/*
 * Splits a framed bar into two clipped segments whose widths share the frame's inner width by a
 * percentage, and labels each with its share. setSize builds the segments and then applies the
 * stored progress. The no-argument constructor reads progress from OverlayDataHandler and
 * subscribes to OVERLAY_BEEF for updates, while the other constructor can leave the value fixed.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;

public class BeefBar extends Table {

    private FitLabel bfLabel, ffLabel;
    private Table bf, ff;
    private float maxWidth = 0;
    private int beefBarProgress;
    private final boolean registerUpdateEvent;

    public BeefBar() {
        this(OverlayDataHandler.getInstance().getBfBeefProgress(), true);
    }

    public BeefBar(int beefBarProgress, boolean incrementOnUpdate) {
        this.beefBarProgress = beefBarProgress;
        // This flag only decides whether setSize subscribes to OVERLAY_BEEF.
        this.registerUpdateEvent = incrementOnUpdate;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // build must come first, because it creates the segments and sets maxWidth, which
        // setBFProgress uses.
        build();
        setBFProgress(beefBarProgress);

        if (this.registerUpdateEvent) {
            Events.OVERLAY_BEEF.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    setBFProgress((int) params[0]);
                }
            });
        }
    }

    private void build() {
        Table frameHolder = new Frame(FrameType.BEEF_BAR_FRAME, this).getPaddingTable();
        // Both segment widths are always set to add up to this inner width.
        maxWidth = frameHolder.getWidth();

        bf = new Table();
        bf.setSize(frameHolder.getWidth(), frameHolder.getHeight());
        bf.setPosition(0, 0);
        // Clipping lets the segment narrow while its full-width image inside is cut, not squeezed.
        bf.setClip(true);
        frameHolder.addActor(bf);

        Image i = new Image(AtlasTexture.BAR_BEEF_BF.getAsRegion());
        i.setSize(bf.getWidth(), bf.getHeight());
        i.setPosition(0, 0);
        bf.addActor(i);

        bfLabel = new FitLabel("", FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        bfLabel.setSize(bf.getWidth(), bf.getHeight());
        bfLabel.setAlignment(Align.center);
        bf.addActor(bfLabel);

        ff = new Table();
        ff.setSize(frameHolder.getWidth(), frameHolder.getHeight());
        ff.setPosition(0, 0);
        ff.setClip(true);
        // Added after the first segment, this one draws above it.
        frameHolder.addActor(ff);

        Image i2 = new Image(AtlasTexture.BAR_BEEF_FF.getAsRegion());
        i2.setSize(ff.getWidth(), ff.getHeight());
        i2.setPosition(0, 0);
        ff.addActor(i2);

        ffLabel = new FitLabel("", FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        ffLabel.setSize(ff.getWidth(), ff.getHeight());
        ffLabel.setAlignment(Align.center);
        ff.addActor(ffLabel);
    }

    private void setBFProgress(int ffInPercent) {
        // Example: with maxWidth 300 and 40 percent, the first segment is 120 wide; the second
        // starts at x 120 and is 180 wide, labelled 40% and 60%.
        bf.setWidth(maxWidth * (ffInPercent / (float) 100));
        bfLabel.setWidth(bf.getWidth());
        // Below 20% the label is hidden because the segment is too narrow; at exactly 20 it shows.
        if (ffInPercent < 20) {
            bfLabel.setVisible(false);
        } else {
            bfLabel.setVisible(true);
            bfLabel.setText(ffInPercent + "%");
            bfLabel.fitBest(1.5f);
        }

        ff.setX(bf.getWidth());
        ff.setWidth(maxWidth - bf.getWidth());
        // The parameter is reused to hold the second segment's share.
        ffInPercent = 100 - ffInPercent;
        if (ffInPercent < 20) {
            ffLabel.setVisible(false);
        } else {
            ffLabel.setVisible(true);
            ffLabel.setWidth(ff.getWidth());
            ffLabel.setText(ffInPercent + "%");
            ffLabel.fitBest(1.5f);
        }
    }


}
