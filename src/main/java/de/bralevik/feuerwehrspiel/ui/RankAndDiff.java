/*
 * Shows an optional rank text and, beside it, the gap between rankNumber and the federal state
 * rank from OverlayDataHandler, drawn as an arrow icon and a signed, colored number. setSize runs
 * build, which lays out the rank label and a diffHolder table that showDiff fills. shortPlease
 * must be called before setSize, and centerPlease after it.
 */
package de.bralevik.feuerwehrspiel.ui;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.LEFT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.RIGHT;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RankAndDiff extends Table {
    /**
     * rankLabelSpace is the share of the width given to the rank label; fontSize, 1 by default,
     * feeds both fitBest calls.
     */
    private float rankLabelSpace, fontSize = 1;
    private boolean shortPlease, showRankText;
    private int rankNumber;
    private String rank;
    private FitLabel rankLabel;
    private Table diffHolder;

    public RankAndDiff(int rankNumber, float rankLabelSpace) {
        this.showRankText = false;
        this.rankNumber = rankNumber;
        this.rankLabelSpace = rankLabelSpace;
    }

    public RankAndDiff(String rank, int rankNumber, float rankLabelSpace) {
        this.showRankText = true;
        this.rank = rank;
        this.rankNumber = rankNumber;
        this.rankLabelSpace = rankLabelSpace;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    public void shortPlease(float fontSize) {
        this.shortPlease = true;
        this.fontSize = fontSize;
    }

    public void centerPlease() {
        // Both branches use diffHolder, which build creates only for a nonzero rankNumber.
        if (showRankText) {
            // When the label already needs its full share, the layout stays as built.
            if (rankLabel.getPrefWidth() >= getWidth() * rankLabelSpace) {
                return;
            }
            rankLabel.setWidth(rankLabel.getPrefWidth());
            // Places the label and diffHolder as one centered block. A width of 200, a label of 60
            // and a holder of 40 give x 50, so the holder runs from 110 to 150.
            rankLabel.setX(getWidth() / 2 - rankLabel.getWidth() / 2 - diffHolder.getWidth() / 2);
            diffHolder.setX(rankLabel.getRight());

        } else {
            diffHolder.setX(getWidth() / 2 - diffHolder.getWidth() / 2);
        }
    }

    private void build() {
        if (rankNumber == 0) {
            // A rankNumber of 0 shows no diff, so the rank label gets the full width.
            rankLabelSpace = 1;
        }

        if (showRankText) {
            rankLabel = new RankLabel(rank);
            rankLabel.setSize(getWidth() * rankLabelSpace, getHeight());
            addActor(rankLabel);

            if (shortPlease) {
                rankLabel.fitBest(fontSize, false);
                // The label narrows to its preferred width if that is smaller, leaving the rest of
                // the width for diffHolder.
                rankLabel.setWidth(Math.min(rankLabel.getPrefWidth(), rankLabel.getWidth()));
            }
        }

        if (rankNumber != 0) {
            diffHolder = new Table();

            if (showRankText) {
                diffHolder.setSize(getWidth() - rankLabel.getWidth(), getHeight());
                ActorUtil.placeActor(diffHolder, this, RIGHT, CENTER);

            } else {
                diffHolder.setSize(getWidth(), getHeight());
                ActorUtil.placeActor(diffHolder, this, CENTER, CENTER);
            }

            addActor(diffHolder);

            showDiff(diffHolder);
        }
    }

    private void showDiff(Table diffHolder) {
        // A rankNumber of 12 against a state rank of 9 gives +3 with the up arrow in red. 7
        // against 9 gives -2 with the down arrow in green. Equal numbers leave the holder empty.
        int freistaatRangDiff = rankNumber - OverlayDataHandler.getInstance().getFederalStateRankNum();

        if (freistaatRangDiff != 0) {
            AtlasTexture image;
            String freistaatText;

            if (freistaatRangDiff > 0) {
                image = AtlasTexture.ICON_ARROW_UP;
                freistaatText = "+" + freistaatRangDiff;
            } else {
                image = AtlasTexture.ICON_ARROW_DOWN;
                freistaatText = "" + freistaatRangDiff;
            }

            Image imageFreistaat = new Image(image.getAsRegion());
            ImageScaler.fitImage(imageFreistaat, diffHolder.getWidth() * 0.5f, diffHolder.getHeight());
            ActorUtil.placeActor(imageFreistaat, diffHolder, LEFT, CENTER);
            diffHolder.addActor(imageFreistaat);

            FitLabel placeDiff = new FitLabel(freistaatText, freistaatRangDiff > 0 ? Color.RED : new Color(0x5B8E0DFF));
            // The label gets the width left after the icon, minus a gap of a tenth of the icon
            // width.
            placeDiff.setSize(diffHolder.getWidth() - imageFreistaat.getWidth() * 1.1f, diffHolder.getHeight());
            ActorUtil.placeActor(placeDiff, diffHolder, RIGHT, CENTER);

            placeDiff.setAlignment(Align.left);
            placeDiff.fitBest(fontSize);
            diffHolder.addActor(placeDiff);

            if (!showRankText) {
                placeDiff.shrinkWidth();

                // Without rank text, the holder shrinks to icon plus label, so centerPlease
                // centers the actual content; its position was set before this resize.
                diffHolder.setSize(placeDiff.getWidth() + imageFreistaat.getWidth(), getHeight());
            }
        }
    }

    public FitLabel getRankLabel() {
        return rankLabel;
    }
}
