/*
 * Builds a tooltip table with a blue title, a separator and, below it, one "first = second" row
 * per string pair of the duty data. It follows the same layout steps as ValueDetailToolTip but has
 * no heading and no sum row. The finished table goes to the ToolTip Group constructor, which sizes
 * the frame and adds the show-while-pressed listener to target.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyScreenData;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class XmasSetWaterBonusToolTip extends ToolTip {

    /**
     * Evaluated once at class load from the stage size of that moment.
     */
    private static final float width = Constants.currentFrontStageWidth * .6f;
    private static final float titleHeight = Constants.currentFrontStageHeight * .035f;
    private static final float partsHeight = Constants.currentFrontStageHeight * .03f;

    public XmasSetWaterBonusToolTip(XmasDutyScreenData data, Actor target) {
        super(build(data), target);
    }

    private static Table build(XmasDutyScreenData data) {
        Table target = new Table();
        // The height must be set before the title is placed at TOP, because that placement reads
        // it.
        target.setSize(width, calcNeededHeight(data));

        FitLabel title = new FitLabel(data.tooltipTitle, FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0x3893c1ff)));
        title.setSize(width, titleHeight);
        ActorUtil.placeActor(title, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.left);
        title.fitBest(1.25f);
        target.addActor(title);


        WhiteBar topSeparator = new WhiteBar(target.getWidth());
        // The separator's y is derived from the title's bottom edge, so the title must be placed
        // first.
        ActorUtil.placeActor(topSeparator, target, ActorUtil.Align.CENTER, title.getY() - topSeparator.getHeight() * 2);
        target.addActor(topSeparator);


        Table detailTable = new Table();
        // The rows get everything below the separator: the table is as tall as the separator's y
        // and sits at the bottom, so it spans from 0 up to the separator.
        detailTable.setSize(width, topSeparator.getY());
        ActorUtil.placeActor(detailTable, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        target.addActor(detailTable);

        showDetails(data, detailTable);

        return target;
    }

    private static void showDetails(XmasDutyScreenData data, Table detailTable) {
        // Both entries of each pair are cast to String, so each pair must hold Strings or the cast
        // throws. An empty list gives an empty detail area.
        for (Pair part : data.tooltipParts) {
            Table partTable = new Table();
            partTable.setSize(detailTable.getWidth(), partsHeight);
            detailTable.addActor(partTable);

            FitLabel partTitle = new FitLabel((String) part.first, Color.BLACK);
            partTitle.setSize(partTable.getWidth() * .55f, partTable.getHeight());
            partTitle.setAlignment(Align.left);
            partTitle.fitBest(1f);
            partTable.addActor(partTitle);

            FitLabel equals = new FitLabel("=", Color.BLACK);
            equals.setSize(partTable.getWidth() * .1f, partTable.getHeight());
            equals.setAlignment(Align.center);
            equals.fitBest(1f);
            partTable.addActor(equals);

            FitLabel partNum;
            partNum = new FitLabel((String) part.second, Color.BLACK);
            partNum.setSize(partTable.getWidth() * .3f, partTable.getHeight());

            partNum.setAlignment(Align.right);
            partNum.fitBest(1f);
            partTable.addActor(partNum);

            ActorUtil.distributeHorizontal(partTable);
        }

        // Stacks all rows over the detail table's height once they are all added.
        ActorUtil.distributeVertical(detailTable);
    }

    /**
     * Adds half a row of slack in place of the heading and sum rows used elsewhere. For a stage
     * 1000 high with 4 pairs this gives 35 + 6 bar heights + 30×4.5 = 170 + 6 bar heights.
     */
    private static float calcNeededHeight(XmasDutyScreenData data) {
        float height = 0;
        height += titleHeight;
        height += WhiteBar.getDefaultHeight() * 6;
        height += partsHeight * (data.tooltipParts.size + .5f);
        return height;
    }
}
