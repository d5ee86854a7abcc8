/*
 * Builds a tooltip that breaks a water bonus into parts. A blue title at the top and a white bar
 * under it are followed by one row per part holding a label, an equals sign and a value. All sizes
 * are fixed fractions of the stage size. The table height is computed from the part count before
 * anything is placed, so that top and bottom alignment put the title and details in the right
 * spots.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameWaterData;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class EmGameSetWaterBonusToolTip extends ToolTip {

    /**
     * These sizes are read from Constants once, when the class is initialised, and do not follow
     * later changes to the stage size.
     */
    private static final float width = Constants.currentFrontStageWidth * 0.6f;
    private static final float titleHeight = Constants.currentFrontStageHeight * 0.035f;
    private static final float partsHeight = Constants.currentFrontStageHeight * 0.03f;

    public EmGameSetWaterBonusToolTip(EmGameWaterData waterData, Actor parent) {
        super(build(waterData), parent);
    }

    private static Table build(EmGameWaterData waterData) {
        Table table = new Table();
        // The height must be set first, because placing the headline at the top and the details at
        // the bottom depends on it.
        table.setSize(width, calcNeededHeight(waterData));

        FitLabel headlineLabel = new FitLabel(waterData.tooltipTitle, FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0x3893C1FF)));
        headlineLabel.setSize(width, titleHeight);
        ActorUtil.placeActor(headlineLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headlineLabel.setAlignment(Align.left);
        headlineLabel.fitBest(1.25f);
        table.addActor(headlineLabel);

        WhiteBar bar = new WhiteBar(table.getWidth());
        // The bar sits two bar-heights below the headline's y, leaving a small gap.
        ActorUtil.placeActor(bar, table, ActorUtil.Align.CENTER, headlineLabel.getY()-bar.getHeight()*2);
        table.addActor(bar);

        Table details = new Table();
        // Giving the details table the bar's y as its height makes it fill the space from the
        // bottom edge up to the bar.
        details.setSize(width, bar.getY());
        ActorUtil.placeActor(details, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(details);

        // show details
        showDetails(waterData, details);

        return table;
    }

    private static void showDetails(EmGameWaterData waterData, Table parent) {
        for (Pair<String, String> part : waterData.tooltipParts) {
            Table detailsLineTable = new Table(); // contains label / "=" / bonus
            detailsLineTable.setSize(parent.getWidth(), partsHeight);
            parent.addActor(detailsLineTable);

            // left
            FitLabel label = new FitLabel(part.first, Color.BLACK);
            // The three widths are 55%, 10% and 30%, totalling 95% of the row;
            // distributeHorizontal then spaces them across the full row.
            label.setSize(detailsLineTable.getWidth() * 0.55f, detailsLineTable.getHeight());
            label.setAlignment(Align.left);
            label.fitBest(1.0f);
            detailsLineTable.addActor(label);

            // middle
            FitLabel equal = new FitLabel("=", Color.BLACK);
            equal.setSize(detailsLineTable.getWidth() * 0.1f, detailsLineTable.getHeight());
            equal.setAlignment(Align.center);
            equal.fitBest(1.0f);
            detailsLineTable.addActor(equal);

            // right
            FitLabel number = new FitLabel(part.second, Color.BLACK);
            number.setSize(detailsLineTable.getWidth() * 0.3f, detailsLineTable.getHeight());
            number.setAlignment(Align.right);
            number.fitBest(1.0f);
            detailsLineTable.addActor(number);

            // distribute actors
            ActorUtil.distributeHorizontal(detailsLineTable);
        }
        // Rows are first added unpositioned and stacked vertically only once every part is in the
        // details table.
        ActorUtil.distributeVertical(parent);
    }

    private static float calcNeededHeight(EmGameWaterData waterData) {
        // Title height, plus six bar heights for the bar and its gaps, plus half a row more than
        // the part count. With a stage 1000 high and 3 parts this gives 35 + 6 bar heights + 30 ×
        // 3.5 = 140 + 6 bar heights. With no parts, half a row is still reserved.
        return titleHeight + (WhiteBar.getDefaultHeight() * 6) + (partsHeight * (waterData.tooltipParts.size + 0.5f));
    }


}
