/*
 * Lets the player pick a duty length from seven steps of 1, 2, 4, 6, 8, 10 and 12 hours, shown as
 * a framed bar of labelled segments between a minus and a plus button. The selection is held as a
 * 1-based position in checked. Every button or segment click updates it, converts it to hours with
 * chooseHours, writes the hours into the data and recolours the segments. Recolouring reads the
 * hours back from the data, so segments up to the chosen one turn orange and the rest stay dark
 * grey.
 */
package de.bralevik.feuerwehrspiel.ui.dutyscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.dutyscreen.DutyScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.LabeledImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DutyDurationChooser extends Table {

    private DutyScreenData data;

    private Array<LabeledImage> images = new Array<LabeledImage>();

    /**
     * One drawable instance each for unselected and selected segments, reused by all seven images.
     */
    private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
    private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));

    // To bee sure. This doesnt bee -1!
    private int checked = 1;

    public DutyDurationChooser(DutyScreenData data) {

        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // Built here because button, bar and segment sizes are all fractions of the final width
        // and height.
        build();
    }

    private void build() {

        Button minusButton = new Button("-");
        minusButton.setFontsize(1.5f);
        minusButton.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(minusButton, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        minusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (checked > 1) {

                    checked -= 1;
                    data.setDutyHours(chooseHours());
                    lightImages();
                }
            }
        });
        addActor(minusButton);

        Button plusButton = new Button("+");
        plusButton.setFontsize(1.5f);
        plusButton.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(plusButton, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (checked < 7) {

                    checked += 1;
                    data.setDutyHours(chooseHours());
                    lightImages();
                }
            }
        });
        addActor(plusButton);

        Table barTable = new Table();
        // The bar takes the width left after both buttons plus a gap of 10% of their combined
        // width; at 500 wide with 50-wide buttons it is 500 - 110 = 390.
        barTable.setSize(getWidth() - (minusButton.getWidth() + plusButton.getWidth()) * 1.1f, getHeight());
        ActorUtil.placeActor(barTable, this, minusButton, plusButton, ActorUtil.Align.CENTER);
        addActor(barTable);

        showBar(barTable);
    }

    private void showBar(Table barTable) {

        Frame frame = new Frame(FrameType.LOCATION_FRAME, barTable);
        Table table = frame.getPaddingTable();

        Array<Actor> imageArray = new Array<Actor>();

        for (int i = 0; i < 7; i++) {

            LabeledImage image = new LabeledImage(chooseDrawable(i), chooseLabel(i));
            // Each of the seven segments gets one eighth of the padding table's width, leaving one
            // segment's width for distributeHorizontal to spread as spacing.
            image.setSize(table.getWidth() / 8f, table.getHeight());
            ActorUtil.centerActorVertical(image, table);
            table.addActor(image);
            images.add(image);

            // Copied into a final local so the anonymous listener captures this iteration's index.
            final int index = i;
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    checked = index + 1;
                    data.setDutyHours(chooseHours());
                    lightImages();
                }
            });

            imageArray.add(image);
        }

        ActorUtil.distributeHorizontal(table, false, imageArray);
    }

    /**
     * Fills position pos when the data's duty hours reach that position's hour value, the same
     * values chooseHours returns; with 6 hours, positions 0 to 3 are filled. Positions outside 0
     * to 6 get a new drawable with no region.
     */
    private TextureRegionDrawable chooseDrawable(int pos) {

        switch (pos) {

            case 0:
                if (data.getDutyHours() >= 1) return filled;
                else return empty;

            case 1:
                if (data.getDutyHours() >= 2) return filled;
                else return empty;

            case 2:
                if (data.getDutyHours() >= 4) return filled;
                else return empty;

            case 3:
                if (data.getDutyHours() >= 6) return filled;
                else return empty;

            case 4:
                if (data.getDutyHours() >= 8) return filled;
                else return empty;

            case 5:
                if (data.getDutyHours() >= 10) return filled;
                else return empty;

            case 6:
                if (data.getDutyHours() >= 12) return filled;
                else return empty;
        }

        return new TextureRegionDrawable();
    }

    /**
     * Converts the 1-based position to hours; position 4 gives 6 hours, and any other value gives
     * 1.
     */
    private int chooseHours() {

        switch (checked) {

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 4;

            case 4:
                return 6;

            case 5:
                return 8;

            case 6:
                return 10;

            case 7:
                return 12;

            default:
                return 1;
        }
    }

    /**
     * Needs the seven images added by showBar, in order, since it reads indexes 0 to 6.
     */
    private void lightImages() {

        for (int i = 0; i < 7; i++) {

            images.get(i).setDrawable(chooseDrawable(i));
        }
    }

    /**
     * The label text matches the hour value of each position; the fallback is "1h".
     */
    private String chooseLabel(int i) {

        switch (i) {

            case 0:
                return "1h";

            case 1:
                return "2h";

            case 2:
                return "4h";

            case 3:
                return "6h";

            case 4:
                return "8h";

            case 5:
                return "10h";

            case 6:
                return "12h";
        }

        return "1h";
    }
}
