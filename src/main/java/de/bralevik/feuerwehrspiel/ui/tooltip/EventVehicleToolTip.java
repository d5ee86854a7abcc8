/*
 * Builds a tooltip for an event vehicle. The info text is the headline at the top and the
 * additional text sits at the bottom, each set off by a thin grey line. Between the lines, a block
 * shows the vehicle picture on the left and its name with two bonus lines on the right. The
 * tooltip is 90% of the stage width and 20% of its height. The middle block takes its height from
 * the gap between the two lines, so both lines must be placed before it.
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
import de.bralevik.feuerwehrspiel.datacontainer.eventdialog.EventInfo;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class EventVehicleToolTip extends ToolTip {

    public EventVehicleToolTip(EventInfo eventInfo, Actor parent) {
        super(eventToolTip(eventInfo), parent);
    }

    private static Table eventToolTip(EventInfo eventData) {
        Table tooltip = new Table();
        // For example, a 1000 × 500 stage gives a 900 × 100 tooltip, a 25-high headline, 1-high
        // lines and a 10-high bottom text.
        tooltip.setSize(Constants.currentFrontStageWidth*0.9f, Constants.currentFrontStageHeight*0.2f);
        // headline
        FitLabel headlineLabel = new FitLabel(eventData.getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        headlineLabel.setSize(tooltip.getWidth(), tooltip.getHeight()*0.25f);
        ActorUtil.placeActor(headlineLabel, tooltip, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headlineLabel.setAlignment(Align.topLeft);
        headlineLabel.fitBest(1.1f);
        tooltip.addActor(headlineLabel);
        Image boundary = new Image(AssetHolder.getColorRegion(new Color(0xD8D8D8FF)));
        boundary.setSize(tooltip.getWidth(), tooltip.getHeight()*0.01f);
        // The upper line sits two line-heights below the headline's y.
        ActorUtil.placeActor(boundary, tooltip, ActorUtil.Align.CENTER, headlineLabel.getY()-boundary.getHeight()*2);
        tooltip.addActor(boundary);
        // bottom
        FitLabel vehicleInfo = new FitLabel(eventData.getAdditional(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
        vehicleInfo.setSize(tooltip.getWidth(), tooltip.getHeight()*0.1f);
        ActorUtil.placeActor(vehicleInfo, tooltip, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        vehicleInfo.setAlignment(Align.bottomLeft);
        vehicleInfo.fitBest(1.1f, false);
        tooltip.addActor(vehicleInfo);
        Image boundary2 = new Image(AssetHolder.getColorRegion(new Color(0xD8D8D8FF)));
        boundary2.setSize(tooltip.getWidth(), tooltip.getHeight()*0.01f);
        // The lower line is placed one line-height above the bottom text's top edge.
        ActorUtil.placeActor(boundary2, tooltip, ActorUtil.Align.CENTER, vehicleInfo.getTop() + boundary2.getHeight());
        tooltip.addActor(boundary2);
        // Vehicle informations
        Table vehicleTable = new Table();
        // Height and position both come from the two lines. Measuring the upper line against the
        // lower one, with a margin of twice the line height, keeps the block clear of both.
        vehicleTable.setSize(tooltip.getWidth(), ActorUtil.getVerticalPlaceBetween(boundary, boundary2, boundary.getHeight()*2) );
        ActorUtil.centerVerticalBetween(vehicleTable, boundary2, boundary);
        tooltip.addActor(vehicleTable);
            // picture
            VehicleImage vehiclePicture = new VehicleImage(eventData.getVehicleID(), true, false);
            vehiclePicture.fit(vehicleTable.getWidth()*0.4f, vehicleTable.getHeight()*0.9f);
            ActorUtil.placeActor(vehiclePicture, vehicleTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            vehicleTable.addActor(vehiclePicture);
            // header
            FitLabel vehicleName = new FitLabel(eventData.getVehicleName(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
            // The right column spans the table width minus 1.05 times the picture's right edge.
            // With a table 900 wide and the picture ending at 360, the name gets 900 − 378 = 522.
            // The two bonus lines reuse this width.
            vehicleName.setSize(vehicleTable.getWidth() - vehiclePicture.getRight()*1.05f, vehicleTable.getHeight()*0.175f);
            ActorUtil.placeActor(vehicleName, vehicleTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
            vehicleName.setAlignment(Align.left);
            vehicleName.fitBest(1.1f, false);
            vehicleTable.addActor(vehicleName);
            // center
            FitLabel infoLabel = new FitLabel("- " + eventData.getBoni1(), Color.BLACK);
            infoLabel.setSize(vehicleName.getWidth(), vehicleTable.getHeight()*0.45f);
            ActorUtil.placeActor(infoLabel, vehicleTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            infoLabel.setAlignment(Align.left);
            infoLabel.fitBest(1.0f);
            vehicleTable.addActor(infoLabel);
            // bottom
            FitLabel costsLabel = new FitLabel("- " + eventData.getBoni2(), Color.BLACK);
            costsLabel.setSize(vehicleName.getWidth(), vehicleTable.getHeight()*0.175f);
            ActorUtil.placeActor(costsLabel, vehicleTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            costsLabel.setAlignment(Align.left);
            costsLabel.fitBest(1.0f);
            vehicleTable.addActor(costsLabel);
            // place all items correct
            ActorUtil.distributeVertical(vehicleTable, vehicleName, infoLabel, costsLabel);

        return tooltip;
    }

}
