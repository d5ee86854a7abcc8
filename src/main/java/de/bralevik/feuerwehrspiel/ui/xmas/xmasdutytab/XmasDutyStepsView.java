/*
 * Step selector with a "-" button on the left, a "+" button on the right and, between them, a
 * framed row of segments labelled with each duty step's time text. Both buttons and the segments
 * change the shared activeStep, and every change goes through stepChanged. stepChanged tells data
 * to activate that step, fills all segments up to and including it, and notifies the optional
 * ValueListener.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.LabeledImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class XmasDutyStepsView extends Table {

    private XmasDutyScreenData data;
    private ValueListener listener;
    /**
     * Segments are appended in step order, so index i here matches dutySteps index i in
     * lightImages.
     */
    private Array<LabeledImage> images = new Array();
    /**
     * Two shared drawables are swapped on the segments instead of creating new ones on each
     * change.
     */
    private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
    private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));
    /**
     * Starts at the first step; build does not reset it.
     */
    private int activeStep = 0;

    public XmasDutyStepsView(XmasDutyScreenData data, ValueListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        Button btnLeft = new Button("-");
        btnLeft.setFontsize(1.5f);
        btnLeft.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(btnLeft, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        btnLeft.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The "-" button stops at 0 and the "+" button at the last index. With 5 steps and
                // step 4 active, "+" does nothing.
                if (activeStep > 0) {
                    activeStep--;
                    stepChanged();
                }
            }
        });
        addActor(btnLeft);

        Button btnRight = new Button("+");
        btnRight.setFontsize(1.5f);
        btnRight.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(btnRight, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        btnRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (activeStep < data.dutySteps.size - 1) {
                    activeStep++;
                    stepChanged();
                }
            }
        });
        addActor(btnRight);

        Table table = new Table();
        // The middle width is the total minus both button widths times 1.1, which leaves a small
        // gap, and it is placed between the buttons.
        table.setSize(getWidth() - (btnLeft.getWidth() + btnRight.getWidth()) * 1.1f, getHeight());
        ActorUtil.placeActor(table, this, btnLeft, btnRight, ActorUtil.Align.CENTER);
        addActor(table);

        showBar(table);
    }

    private void showBar(Table table) {
        Frame frame = new Frame(FrameType.LOCATION_FRAME, table);
        Table t = frame.getPaddingTable();

        // Segments share the width after n - 1 gaps of the frame's left padding. For a width of
        // 500, a padding of 10 and 5 steps: (500 - 40) / 5 = 92. With no steps the loop adds
        // nothing, so the value goes unused.
        float width = ((t.getWidth() - (FrameType.LOCATION_FRAME.getPaddingLeft() * (data.dutySteps.size - 1)))) / data.dutySteps.size;
        for (int i = 0; i < data.dutySteps.size; i++) {
            LabeledImage labeledImage = new LabeledImage(empty, data.dutySteps.get(i).timeText);
            labeledImage.setSize(width, t.getHeight());
            t.addActor(labeledImage);
            images.add(labeledImage);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            labeledImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A click on a segment jumps straight to its step; index is always within
                    // range.
                    activeStep = index;
                    stepChanged();
                }
            });
        }
        lightImages();
        ActorUtil.distributeHorizontal(t, false, t.getChildren());
    }

    private void lightImages() {
        for (int i = 0; i < images.size; i++) {
            // Fill works like a progress bar: with activeStep 2, segments 0, 1 and 2 are filled
            // and the rest are empty.
            images.get(i).setDrawable(activeStep >= i ? filled : empty);
        }
    }

    private void stepChanged() {
        data.activateStep(activeStep);
        lightImages();
        // The listener is optional, and null is passed as the changed value.
        if (listener != null)
            listener.changed(null);
    }
}
