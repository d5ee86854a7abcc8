/*
 * Builds a fixed-size tooltip table for an event vehicle. From top to bottom it shows the info
 * text, a light grey separator, a middle block with the vehicle image on the left and its name
 * plus two bonus lines on the right, a second separator, and the getAdditional text at the bottom.
 * The top and bottom labels and their separators are placed first, and the middle block is then
 * sized and centred between the separators. The finished table goes to the ToolTip Group
 * constructor, which sizes the frame and adds the show-while-pressed listener to target.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasEventInfo;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class XmasVehicleToolTip extends ToolTip {

    public XmasVehicleToolTip(XmasEventInfo info, Actor target) {
        super(eventToolTip(info), target);
    }

    private static Table eventToolTip(XmasEventInfo info) {

        Table target = new Table();
        // The size depends only on the stage, never on the content, so each label fits its text
        // into its own slot.
        target.setSize(Constants.currentFrontStageWidth * .9f, Constants.currentFrontStageHeight * .2f);

        FitLabel question = new FitLabel(info.getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        question.setSize(target.getWidth(), target.getHeight() * .25f);
        ActorUtil.placeActor(question, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        question.setAlignment(Align.top | Align.left);
        question.fitBest(1.1f);
        target.addActor(question);

        // Each separator is 1% of the table height thick.
        Image separator1 = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        separator1.setSize(target.getWidth(), target.getHeight() * .01f);
        ActorUtil.placeActor(separator1, target, ActorUtil.Align.CENTER, question.getY() - separator1.getHeight() * 2);
        target.addActor(separator1);

        // The bottom label must be placed before the second separator, whose y comes from this
        // label's top.
        FitLabel cost = new FitLabel(info.getAdditional(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        cost.setSize(target.getWidth(), target.getHeight() * .1f);
        ActorUtil.placeActor(cost, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        cost.setAlignment(Align.bottom | Align.left);
        cost.fitBest(1.1f, false);
        target.addActor(cost);

        Image separator2 = new Image(AssetHolder.getColorRegion(new Color(0xd8d8d8ff)));
        separator2.setSize(target.getWidth(), target.getHeight() * .01f);
        ActorUtil.placeActor(separator2, target, ActorUtil.Align.CENTER, cost.getTop() + separator2.getHeight());
        target.addActor(separator2);


        Table itemsAndAffordanceTable = new Table();
        // The middle block's height is the gap between the separators, with twice a separator's
        // thickness passed as the extra argument. It is then centred between the lower and the
        // upper separator.
        itemsAndAffordanceTable.setSize(target.getWidth(), ActorUtil.getVerticalPlaceBetween(separator1, separator2, separator1.getHeight() * 2));
        ActorUtil.centerVerticalBetween(itemsAndAffordanceTable, separator2, separator1);
        target.addActor(itemsAndAffordanceTable);

        VehicleImage itemImg = new VehicleImage(info.getVehicleID(), true, false);
        // The image fits within 40% of the width and 90% of the height and sits at the left edge,
        // centred vertically.
        itemImg.fit(itemsAndAffordanceTable.getWidth() * .4f, itemsAndAffordanceTable.getHeight() * .9f);
        ActorUtil.placeActor(itemImg, itemsAndAffordanceTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        itemsAndAffordanceTable.addActor(itemImg);

        FitLabel itemName = new FitLabel(info.getVehicleName(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        // The name, at the right edge, gets the width left after the image's right edge plus 5% of
        // it. With a block 1000 wide and an image ending at 400, the name is 580 wide and starts
        // at 420.
        itemName.setSize(itemsAndAffordanceTable.getWidth() - itemImg.getRight() * 1.05f, itemsAndAffordanceTable.getHeight() * .175f);
        ActorUtil.placeActor(itemName, itemsAndAffordanceTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        itemName.setAlignment(Align.left);
        itemName.fitBest(1.1f, false);
        itemsAndAffordanceTable.addActor(itemName);

        FitLabel boni1 = new FitLabel("- " + info.getBoni1(), Color.BLACK);
        // The name and the two bonus lines take 17.5%, 45% and 17.5% of the height, together 80%.
        boni1.setSize(itemName.getWidth(), itemsAndAffordanceTable.getHeight() * .45f);
        ActorUtil.placeActor(boni1, itemsAndAffordanceTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        boni1.setAlignment(Align.left);
        boni1.fitBest(1f);
        itemsAndAffordanceTable.addActor(boni1);

        FitLabel boni2 = new FitLabel("- " + info.getBoni2(), Color.BLACK);
        boni2.setSize(itemName.getWidth(), itemsAndAffordanceTable.getHeight() * .175f);
        ActorUtil.placeActor(boni2, itemsAndAffordanceTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        boni2.setAlignment(Align.left);
        boni2.fitBest(1f);
        itemsAndAffordanceTable.addActor(boni2);

        // Only the three text labels are spread vertically; the image keeps its centred position.
        ActorUtil.distributeVertical(itemsAndAffordanceTable, itemName, boni1, boni2);

        return target;
    }
}
