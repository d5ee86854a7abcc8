/*
 * Lays out two texts side by side inside a padded inner table, with the left one taking `ratio` of
 * the width and the right one the rest, flush right. The constructors and setters only store
 * values. Everything is built in `setSize`, so font scales and the double-height flag must be set
 * before the size is. If the left text cannot reach its wanted font scale and doubling is allowed,
 * the row's height is doubled and the left label refitted.
 */
package de.bralevik.feuerwehrspiel.ui.statisticsscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class LabelPair extends Table {

    private String left;
    private String right;
    private float ratio;
    private float leftFontScale = 1;
    private float rightFontScale = 1;
    private boolean allowedToDoubleHeight = false;
    private boolean background = false;

    public LabelPair(final String left, final String right, final float ratio) {
        this.left = left;
        this.right = right;
        this.ratio = ratio;
    }

    public LabelPair(final String left, final String right, final float ratio, final boolean background) {
        this.left = left;
        this.right = right;
        this.ratio = ratio;
        this.background = background;
    }

    /**
     * The default ratio of 0.5 gives both labels half the inner width, with no background.
     */
    public LabelPair(final String left, final String right) {
        this(left, right, 0.5f);
    }

    public void setLeftFontScale(final float leftFontScale) {
        this.leftFontScale = leftFontScale;
    }

    public void setRightFontScale(final float rightFontScale) {
        this.rightFontScale = rightFontScale;
    }

    public void setFontScale(final float leftFontScale, final float rightFontScale) {
        this.leftFontScale = leftFontScale;
        this.rightFontScale = rightFontScale;
    }

    /**
     * Only `build` reads this flag, so it has an effect only when called before `setSize`.
     */
    public void allowToDoubleHeightIfNeedToFitContent() {
        allowedToDoubleHeight = true;
    }

    /**
     * Every call builds new labels from the stored texts. The optional background is applied after
     * the build.
     */
    @Override
    public void setSize(final float width, final float height) {
        super.setSize(width, height);
        build();
        if (background)
            setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x1F3C55FF))));
    }

    private void build() {

        // Padding is 1% of each dimension. For example, a 400x50 row gets 4 horizontal and 0.5
        // vertical padding.
        Table table = Actorbuilder.PaddingTable.build(this, getWidth() * 0.01f, getHeight() * 0.01f);

        FitLabel flLeft = new FitLabel(left);
        flLeft.setSize(table.getWidth() * ratio, table.getHeight());
        flLeft.setAlignment(Align.left);
        flLeft.fitBest(leftFontScale);
        // When the left label falls short of its requested scale, the first padding table is
        // discarded and a taller one is built. The vertical factor is halved to 0.005 because the
        // height doubled, so the padding stays the same absolute size (0.005 * 100 = 0.01 * 50).
        if (allowedToDoubleHeight && !flLeft.hasWantedFontScale()) {
            table.remove();
            setHeight(getHeight() * 2f);
            table = Actorbuilder.PaddingTable.build(this, getWidth() * 0.01f, getHeight() * 0.005f);

            flLeft.setSize(table.getWidth() * ratio, table.getHeight());
            flLeft.fitBest(leftFontScale);
        }

        table.addActor(flLeft);

        FitLabel flRight = new FitLabel(right);
        // The right label takes the remaining share, so ratio 0.6 leaves it 40%. It uses the
        // table's height, which may already be doubled.
        flRight.setSize(table.getWidth() * (1 - ratio), table.getHeight());
        ActorUtil.placeActor(flRight, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        flRight.setAlignment(Align.right);
        flRight.fitBest(rightFontScale);

        table.addActor(flRight);
    }

}
