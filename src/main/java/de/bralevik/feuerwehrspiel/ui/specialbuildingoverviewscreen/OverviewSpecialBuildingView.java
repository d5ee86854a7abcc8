/*
 * Renders one card in the special-building overview. Each card is a framed header image with
 * either name, stage and bonus bars or, when the building is locked, the rank needed to unlock it,
 * plus an optional countdown. All widgets are created in build, which setSize triggers, so the
 * size must be set before the card has any content. Where a click leads depends on whether the
 * building has an active operation. The DoneListener given to the constructor is registered on the
 * countdown so it hears when the timer runs out.
 */
package de.bralevik.feuerwehrspiel.ui.specialbuildingoverviewscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.specialbuildingoverviewscreen.OverviewSpecialBuilding;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.screens.OperationStartScreen;
import de.bralevik.feuerwehrspiel.screens.SpecialBuildingScreen;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.MainMenuIconTimer;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class OverviewSpecialBuildingView extends Table {

    /**
     * Data source for every label, timer and click target; it is read only during build.
     */
    private OverviewSpecialBuilding building;
    /**
     * Passed on to the countdown as its finish listener and not called directly here.
     */
    private DoneListener listener;

    public OverviewSpecialBuildingView(OverviewSpecialBuilding building, DoneListener listener) {
        this.building = building;
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        FramedImage image = new FramedImage(building.getHeader());
        image.setSize(getWidth(), getHeight());
        // The framed image may settle on a size different from the requested one, so the card
        // takes over the image's final size before anything is positioned against it.
        setWidth(image.getWidth());
        setHeight(image.getHeight());
        ActorUtil.placeActor(image, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(image);

        // Overlay covering the inner image area; all info bars and the timer are placed on it, so
        // they stay aligned with the image.
        Table table = new Table();
        table.setSize(image.getImage().getWidth(), image.getImage().getHeight());
        ActorUtil.centerActor(table, image);
        image.addActor(table);

        if (building.isAvailable()) {
            // Add listener
            // Open Screen to command the special building
            // but if there is an active operation directly to the operation screen
            if (building.getOperationID().isEmpty()) {
                image.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new SpecialBuildingScreen(building.getId());
                    }
                });
            } else {
                image.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new OperationStartScreen(building.getOperationID());
                    }
                });
            }
            // Show building infos
            Table topTable = new Table();
            // The top and bottom bars each take a fifth of the image height, which leaves the
            // middle free for the timer.
            topTable.setSize(image.getImage().getWidth(), image.getImage().getHeight() * 0.2f);
            ActorUtil.placeActor(topTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            topTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(102))));
            table.addActor(topTable);
            showTopInfos(topTable);

            Table bottomTable = new Table();
            bottomTable.setSize(image.getImage().getWidth(), image.getImage().getHeight() * 0.2f);
            ActorUtil.placeActor(bottomTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            bottomTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(102))));
            table.addActor(bottomTable);
            showBottomInfos(bottomTable);
        } else {
            // Locked buildings get a darkened image under a full-size panel listing the required
            // rank.
            image.getImage().setColor(Color.DARK_GRAY);

            Table availableTable = new Table();
            availableTable.setSize(image.getImage().getWidth(), image.getImage().getHeight());
            ActorUtil.centerActor(availableTable, table);
            table.addActor(availableTable);
            showAvailableInfo(availableTable);
        }

        Table timerTable = new Table();
        // The timer panel sits centered in the overlay at a quarter of its width and 55 percent of
        // its height, between the two bars.
        timerTable.setSize(table.getWidth() * 0.25f, table.getHeight() * 0.55f);
        ActorUtil.centerActor(timerTable, table);
        table.addActor(timerTable);
        // If a timer is running add it
        if (building.getBuilding() > DeltaDistributor.getServerTime()) {
            addTimer(timerTable, building.getBuilding(), AtlasTexture.ICON_SCHOOL.getAsRegion());
        } else if (building.getBurning() > DeltaDistributor.getServerTime()) {
            addTimer(timerTable, building.getBurning(), AtlasTexture.ICON_OPERATIONPOINTS.getAsRegion());
        } else if (building.getProtection() > DeltaDistributor.getServerTime()) {
            addTimer(timerTable, building.getProtection(), AtlasTexture.ICON_SHIELD.getAsRegion());
        }
    }

    /**
     * Places the icon in the top three quarters of the panel, and leaves the countdown at the
     * panel's origin along its bottom.
     */
    private void addTimer(Table timerTable, int endTime, TextureRegion region) {
        Image image = new Image(region);
        ImageScaler.fitImage(image, timerTable.getWidth(), timerTable.getHeight() * 0.75f);
        ActorUtil.placeActor(image, timerTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        timerTable.addActor(image);

        MainMenuIconTimer timer = new MainMenuIconTimer();
        timer.setSize(timerTable.getWidth(), timerTable.getHeight() * 0.325f);
        // Remaining seconds are the end time minus the server time, clamped at zero. For example,
        // an end time of 1000 at server time 940 gives 60, and an end time already past gives 0.
        timer.setSeconds((int) Math.max(0, (endTime - DeltaDistributor.getServerTime())));
        // The card's DoneListener is registered as this countdown's finish listener.
        timer.addFinishListener(listener);
        timerTable.addActor(timer);
    }

    /**
     * Fills the locked panel with a heading, the needed rank and a badge, which take 15, 25 and 50
     * percent of the height; distributeVertical then spreads these children over the panel.
     */
    private void showAvailableInfo(Table table) {
        FitLabel availableLabel = new FitLabel("Verfügbar ab:", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(-1406465)));
        availableLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        availableLabel.setAlignment(Align.center);
        availableLabel.fitBest(1.25f);
        availableLabel.shrink();
        ActorUtil.centerActorHorizontal(availableLabel, table);
        table.addActor(availableLabel);

        RankAndDiff rankAndDiff = new RankAndDiff(building.getNeededRankName(), building.getNeededRank(), 0.85f);
        rankAndDiff.setSize(table.getWidth(), table.getHeight() * 0.25f);
        rankAndDiff.getRankLabel().fitBest(1.5f, false);
        rankAndDiff.getRankLabel().setAlignment(Align.center);
        rankAndDiff.centerPlease();

        ActorUtil.centerActorHorizontal(rankAndDiff, table);
        table.addActor(rankAndDiff);

        // The badge combines the player's job and state from the overlay data with the emblem of
        // the rank the building requires.
        Badge badge = new Badge(OverlayDataHandler.getInstance().getJob(), OverlayDataHandler.getInstance().getState(), building.getNeededRankEmblem());
        badge.setSize(table.getWidth(), table.getHeight() * 0.50f);
        ActorUtil.centerActorHorizontal(badge, table);
        table.addActor(badge);

        ActorUtil.distributeVertical(table, table.getChildren());
    }

    /**
     * Splits the top bar into the building name on the left 70 percent and the stage, such as
     * "Stufe 2/5", on the right 30 percent.
     */
    private void showTopInfos(Table table) {
        Table nestedTable = new Table();
        // The nested table is slightly smaller than the bar, which leaves a small margin around
        // the text.
        nestedTable.setSize(table.getWidth() * 0.975f, table.getHeight() * 0.95f);
        ActorUtil.centerActor(nestedTable, table);
        table.addActor(nestedTable);

        FitLabel nameLabel = new FitLabel(building.getName(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        nameLabel.setSize(nestedTable.getWidth() * 0.7f, nestedTable.getHeight());
        ActorUtil.placeActor(nameLabel, nestedTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        nestedTable.addActor(nameLabel);

        FitLabel stageLabel = new FitLabel("Stufe " + building.getCurrentStage() + "/" + building.getMaxStage(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        stageLabel.setSize(nestedTable.getWidth() * 0.3f, nestedTable.getHeight());
        ActorUtil.placeActor(stageLabel, nestedTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        stageLabel.setAlignment(Align.right);
        stageLabel.fitBest(1.25f);
        nestedTable.addActor(stageLabel);
    }

    private void showBottomInfos(Table table) {
        Table nestedTable = new Table();
        nestedTable.setSize(table.getWidth() * 0.975f, table.getHeight() * 0.95f);
        ActorUtil.centerActor(nestedTable, table);
        table.addActor(nestedTable);

        // The bonus text spans the whole bar and is left-aligned within it.
        FitLabel bonusLabel = new FitLabel(building.getCurrentBonus(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(new Color(-1406465)));
        bonusLabel.setSize(nestedTable.getWidth(), nestedTable.getHeight());
        ActorUtil.placeActor(bonusLabel, nestedTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        bonusLabel.setAlignment(Align.left);
        bonusLabel.fitBest(1.25f);
        nestedTable.addActor(bonusLabel);
    }

}
