/*
 * Builds one card of the team operation overview: a title, a fire-fighting progress row, a strip
 * showing each required vehicle type with how many are present versus needed, and a button that
 * opens the operation. The constructor only stores the data and padding; every child is created in
 * build, which runs from setSize, so the proportional layout is computed from whatever size was
 * set last. showVehicle splits the inner frame into equal slots and hands each slot to
 * addVehicleType, which picks the count colour through selectColor.
 */
package de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationOverviewData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.VehicleTypeRequirement;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.screens.TeamOperationScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class OverviewOperationView extends Table {

    private TeamOperationOverviewData.OverviewOperation data;
    /**
     * Horizontal gap budget between vehicle type slots; showVehicle reserves half of it per gap.
     */
    private float padding;

    public OverviewOperationView(TeamOperationOverviewData.OverviewOperation data, float padding) {
        this.data = data;
        this.padding = padding;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        Table mainTable = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

        // title
        FitLabel titleTable = new FitLabel(this.data.getName(),
                FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        // Title, progress row, vehicle strip and button take 0.175, 0.175, 0.325 and 0.2 of the
        // height, 0.875 in total, so 0.125 of the height is left free when distributeVertical
        // spaces them.
        titleTable.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.175f);
        titleTable.fitBest(1.15f, false);
        titleTable.setAlignment(Align.center);
        mainTable.addActor(titleTable);
        // progress
        TeamOperationProgressView progressView = new TeamOperationProgressView(this.data);
        progressView.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.175f);
        mainTable.addActor(progressView);
        
        //showing vehicle types and amount
        Frame imageFrame = new Frame(FrameType.INSIDE_DARK);
        imageFrame.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.325f);
        imageFrame.colorize(Color.GRAY);
        mainTable.addActor(imageFrame);
        // The vehicle strip is filled only after imageFrame has its size, because slot widths come
        // from the padding table's width.
        this.showVehicle(imageFrame.getPaddingTable());

        // button
        Button operationButton = new Button("Einsatz");
        operationButton.setSize(mainTable.getWidth() * 0.4f, mainTable.getHeight() * 0.2f);
        operationButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Constructs the detail screen for this operation's id; the view keeps no
                // reference to it.
                new TeamOperationScreen(OverviewOperationView.this.data.getId());
            }
        });
        mainTable.addActor(operationButton);

        // Centering and vertical distribution run after all four children are added, so they see
        // the final set of children.
        ActorUtil.centerChildrenHorizontal(mainTable);
        ActorUtil.distributeVertical(mainTable, false, mainTable.getChildren());
    }

    private void showVehicle(Table frame) {
        // how many types?
        int amount = this.data.getTypes().size;
        for (VehicleTypeRequirement type : this.data.getTypes()) {
            // Each slot gets an equal share of the width after removing padding/2 for each of the
            // amount-1 gaps, e.g. width 300, padding 20 and three types give (300 - 20) / 3 ≈
            // 93.3. With no types the loop body never runs, so there is no division by zero.
            float widthPerType = (frame.getWidth() - padding / 2f * (amount - 1)) / amount;
            frame.addActor(addVehicleType(widthPerType, frame.getHeight(), type));
        }
        ActorUtil.distributeHorizontal(frame, false, frame.getChildren());
    }

    private Table addVehicleType(float width, float height, VehicleTypeRequirement requirement) {
        Table table = new Table();
        table.setSize(width, height);
        Image typeImage = new Image(TextureSelecter.vehicleTypeImage(Integer.valueOf(requirement.getId())));
        // The type icon takes at most 37.5% of the slot width and sits at the right edge; its
        // resulting x then gives the label the whole space to its left.
        ImageScaler.fitImage(typeImage, table.getWidth() * 0.375f, table.getHeight());
        ActorUtil.placeActor(typeImage, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(typeImage);

        // A requirement with needed == 0 shows "-" instead of a ratio such as "2/3".
        FitLabel ofNeeded = new FitLabel(requirement.getNeeded() == 0 ? "-" : (
                requirement.getAmount() + "/" + requirement.getNeeded()), FontAsset.OPENSANS_32_BOLD.getStyle(
                        selectColor(requirement.getAmount(), requirement.getNeeded())));
        ofNeeded.setSize(typeImage.getX(), table.getHeight());
        ActorUtil.placeActor(ofNeeded, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ofNeeded.fitBest(1.15f, false);
        ofNeeded.setAlignment(Align.center);
        table.addActor(ofNeeded);
        return table;
    }

    /**
     * White when nothing is needed, lime once the amount reaches the need (3 of 2 is lime),
     * otherwise red (1 of 2).
     */
    private Color selectColor(int in, int out) {
        if (out == 0) {
            return Color.WHITE;
        }
        if (in >= out) {
            return Color.LIME;
        }
        return Color.RED;
    }


}
