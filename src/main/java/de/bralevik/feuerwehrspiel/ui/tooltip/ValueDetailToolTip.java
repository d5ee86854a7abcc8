/*
 * Builds a tooltip table that breaks a total into its parts. From the top it shows a blue title, a
 * separator, a "Zusammensetzung" heading with one "label = amount" row per part, a second
 * separator, and an orange "Gesamt" sum row at the bottom. calcNeededHeight fixes the table height
 * first, and build then places each block relative to ones already placed. The finished table goes
 * to the ToolTip Group constructor, which sizes the frame and adds the show-while-pressed listener
 * to target. update rebuilds the table from new data but does not call autoSize, so the frame
 * keeps its size from construction.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class ValueDetailToolTip extends ToolTip {

    /**
     * Evaluated once at class load from the stage size of that moment.
     */
    private static final float width = Constants.currentFrontStageWidth * .6f;
    private static final float titleHeight = Constants.currentFrontStageHeight * .035f;
    private static final float partsHeight = Constants.currentFrontStageHeight * .03f;

    public ValueDetailToolTip(ValueDetailData data, Actor target) {
        super(build(data), target);
    }

    private static Table build(ValueDetailData data) {
        Table target = new Table();
        // The height must be set before anything is placed, because placing the title at TOP reads
        // it.
        target.setSize(width, calcNeededHeight(data));

        FitLabel title = new FitLabel(data.title, FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0x3893c1ff)));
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


        // Left at the default position y 0, so the sum row is the bottom strip of the table.
        Table sumTable = new Table();
        sumTable.setSize(target.getWidth(), partsHeight);
        target.addActor(sumTable);

        FitLabel sumTitle = new FitLabel("Gesamt", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
        sumTitle.setSize(sumTable.getWidth() * .55f, sumTable.getHeight());
        sumTitle.setAlignment(Align.left);
        sumTitle.fitBest(1f);
        sumTable.addActor(sumTitle);

        FitLabel sum;
        // With no formatted sum, an "=" of 10% plus the thousands-separated raw sum of 30% are
        // shown. Otherwise the formatted text alone takes 40%. Either way the row fills 95% of the
        // width next to the 55% title.
        if (data.sumFormatted == null || data.sumFormatted.isEmpty()) {
            FitLabel equals = new FitLabel("=", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
            equals.setSize(sumTable.getWidth() * .1f, sumTable.getHeight());
            equals.setAlignment(Align.center);
            equals.fitBest(1f);
            sumTable.addActor(equals);

            sum = new FitLabel(Numberformater.addThousandsSeparator(data.sum), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
            sum.setSize(sumTable.getWidth() * .3f, sumTable.getHeight());
        } else {
            sum = new FitLabel(data.sumFormatted, FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xf09700ff)));
            sum.setSize(sumTable.getWidth() * .4f, sumTable.getHeight());
        }
        sum.setAlignment(Align.right);
        sum.fitBest(1f);
        sumTable.addActor(sum);

        // Runs after all children are added so that it spreads every one of them across the row.
        ActorUtil.distributeHorizontal(sumTable);


        WhiteBar bottomSeparator = new WhiteBar(target.getWidth());
        // The second separator's y comes from the sum row's top plus one bar height.
        ActorUtil.placeActor(bottomSeparator, target, ActorUtil.Align.CENTER, sumTable.getTop() + bottomSeparator.getHeight());
        target.addActor(bottomSeparator);


        Table detailTable = new Table();
        // Sized to the gap between the two separators, so both must already be placed. The bar
        // height is passed as the extra argument.
        detailTable.setSize(width, ActorUtil.getVerticalPlaceBetween(topSeparator, bottomSeparator, topSeparator.getHeight()));
        ActorUtil.placeActor(detailTable, target, ActorUtil.Align.CENTER, topSeparator, bottomSeparator);
        target.addActor(detailTable);

        showDetails(data, detailTable);

        return target;
    }

    private static void showDetails(ValueDetailData data, Table detailTable) {
        // The heading takes one row height, which calcNeededHeight counts in its "+ 2".
        FitLabel detailTitle = new FitLabel("Zusammensetzung", Color.BLACK);
        detailTitle.setSize(detailTable.getWidth(), partsHeight);
        detailTitle.setAlignment(Align.left);
        detailTitle.fitBest(1f);
        detailTable.addActor(detailTitle);

        // One row per part in list order; an empty list leaves only the heading.
        for (ValueDetailData.Part part : data.parts) {
            Table partTable = new Table();
            partTable.setSize(detailTable.getWidth(), partsHeight);
            detailTable.addActor(partTable);

            FitLabel partTitle = new FitLabel(part.label, new Color(0x5b8e0dff));
            partTitle.setSize(partTable.getWidth() * .55f, partTable.getHeight());
            partTitle.setAlignment(Align.left);
            partTitle.fitBest(1f);
            partTable.addActor(partTitle);

            FitLabel equals = new FitLabel("=", new Color(0x5b8e0dff));
            equals.setSize(partTable.getWidth() * .1f, partTable.getHeight());
            equals.setAlignment(Align.center);
            equals.fitBest(1f);
            partTable.addActor(equals);

            FitLabel partNum;
            // Same fallback as the sum, except that "=" is always shown and the number always gets
            // 30%.
            if (part.amountFormatted == null || part.amountFormatted.isEmpty()) {
                partNum = new FitLabel(Numberformater.addThousandsSeparator(part.amount), new Color(0x5b8e0dff));
            } else {
                partNum = new FitLabel(part.amountFormatted, new Color(0x5b8e0dff));
            }
            partNum.setSize(partTable.getWidth() * .3f, partTable.getHeight());
            partNum.setAlignment(Align.right);
            partNum.fitBest(1f);
            partTable.addActor(partNum);

            ActorUtil.distributeHorizontal(partTable);
        }

        // Stacks the heading and all part rows over the detail table's height once they are all
        // added.
        ActorUtil.distributeVertical(detailTable);
    }

    /**
     * Adds the title, six bar heights, and one row each for every part, the heading and the sum.
     * For a stage 1000 high with 3 parts this gives 35 + 6 bar heights + 30×5 = 185 + 6 bar
     * heights.
     */
    private static float calcNeededHeight(ValueDetailData data) {
        float height = 0;
        height += titleHeight;
        height += WhiteBar.getDefaultHeight() * 6;
        height += partsHeight * (data.parts.size + 2);
        return height;
    }

    public void update(ValueDetailData data) {
        // The old table is dropped and a fresh one built, because build has no way to edit an
        // existing table.
        getPaddingTable().clearChildren();
        getPaddingTable().addActor(build(data));
    }
}
