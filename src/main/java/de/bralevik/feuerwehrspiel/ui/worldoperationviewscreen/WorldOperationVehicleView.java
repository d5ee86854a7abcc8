/*
 * Builds the card for one vehicle on a world operation, stacked top to bottom inside a frame: a
 * state row with a tinted icon, the vehicle image with a name tooltip, a power row with a water
 * icon, and an action button. A vehicle that is busy or not allowed gets a covering overlay with
 * its reason. While the vehicle is busy, that overlay also shows a countdown that makes the parent
 * tab reload when it ends. The button sends a finish, cancel or start request depending on state,
 * and a response with a data field is passed to the parent tab's update. Each setSize builds the
 * card again.
 */
package de.bralevik.feuerwehrspiel.ui.worldoperationviewscreen;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationViewData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs.WorldOperationViewTab;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class WorldOperationVehicleView extends Table {

    /**
     * The vehicle state that every build step reads, and that the cooldown-cost action below
     * polls.
     */
    private WorldOperationViewData.WorldOperationVehicle data = null;
    private WorldOperationViewTab parentScreen = null;
    private String operationID = null;
    /**
     * When true, an idle vehicle's start button is shown inactive.
     */
    private boolean rewarded = false;

    public WorldOperationVehicleView(WorldOperationViewData.WorldOperationVehicle data, WorldOperationViewTab parentScreen, String operationID, boolean rewarded) {
        this.data = data;
        this.parentScreen = parentScreen;
        this.operationID = operationID;
        this.rewarded = rewarded;
    }

    @Override
    public void setSize(float width, float height) {
        // The frame is sized from this view, so the new size must be set before build.
        super.setSize(width, height);

        build();
    }

    private void build() {
        // The frame is made for this view. All content goes into its padding table, whose size
        // drives every share below.
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = frame.getPaddingTable();

        // create state information table
        Table stateTable = new Table();
        // Rows stack downward from the top: state 14%, vehicle image up to 47.5%, power 15%, each
        // placed from the Y of the row above. With a padding height of 200 and an image that fills
        // its box, that is 28, 95 and 30, leaving 47 below.
        stateTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.14f);
        placeActor(stateTable, paddingTable, Align.CENTER, Align.TOP);
        paddingTable.addActor(stateTable);

        // add state image and text
        showState(stateTable);

        // vehicle image
        VehicleImage image = new VehicleImage(data);
        image.fit(paddingTable.getWidth(), paddingTable.getHeight() * 0.475f);
        // The image's top meets the bottom of the state row.
        placeActor(image, paddingTable, ActorUtil.Align.CENTER, stateTable.getY() - image.getHeight());
        image.showTypeIcon(data.getType());
        paddingTable.addActor(image);
        new ToolTip(data.getName(), image);

        // stuff to do when busy or not allowed to use by user
        showIfBusyOrNotAllowed(image);

        // extinguish information
        Table extinguishTable = new Table();
        extinguishTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.15f);
        // showExtinguish narrows the table to its contents, so it runs before placement, and
        // centering then uses the narrowed width.
        showExtinguish(extinguishTable);
        placeActor(extinguishTable, paddingTable, Align.CENTER, image.getY() - extinguishTable.getHeight());
        paddingTable.addActor(extinguishTable);

        // create action button
        Button selectButton = selectButton();
        // The button is 95% as tall as the space from the padding bottom up to the power row: 0.95
        // × 47 ≈ 44.65 in the example above.
        selectButton.setSize(paddingTable.getWidth() * 0.6f, extinguishTable.getY() * 0.95f);

        placeActor(selectButton, paddingTable, Align.CENTER, Align.BOTTOM);

        // A vehicle in a team operation always gets an inactive button. Otherwise only an idle
        // vehicle is made inactive, when it is not allowed or rewarded is set. A vehicle in
        // cooldown or operation keeps an active button even if not allowed.
        if (data.isAtTeamOperation()) {
            selectButton.setActive(false);
        } else if (!data.isAtOperation() && !data.isAtCooldown() && (!data.isAllowed() || rewarded)) {
            selectButton.setActive(false);
        }
        paddingTable.addActor(selectButton);
    }

    /**
     * Show info when busy or not allowed by user.
     *
     * @param table actor to cover with the overlay
     */
    private void showIfBusyOrNotAllowed(Table table) {
        // Any one of these four conditions shows the overlay.
        if (data.isAtCooldown() || data.isAtOperation() || data.isAtTeamOperation() || !data.isAllowed()) {
            // create overlay
            Table overlay = new Table();
            overlay.setSize(table.getWidth(), table.getHeight());
            overlay.setPosition(table.getX(), table.getY());
            overlay.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(153))));
            // The overlay goes into the image's parent at the image's position, after the image,
            // so it draws over it. This needs the image to be added already, which build does
            // before calling here.
            table.getParent().addActor(overlay);


            // Not being in cooldown, operation or team operation means the overlay came only from
            // the vehicle not being allowed.
            if (!data.isAtCooldown() && !data.isAtOperation() && !data.isAtTeamOperation()) {
                showNotAllowedInfo(overlay);
            } else {
                showBusyInfo(overlay);
            }
        }
    }

    private void showBusyInfo(Table table) {
        String stateText = data.isAtOperation() ? "Im Einsatz" : "Ruhephase";
        // A team operation overrides both other texts. Otherwise the operation text is used when
        // at an operation, else the cooldown text.
        stateText = data.isAtTeamOperation() ? "In Großlage" : stateText;

        // description
        FitLabel text = new FitLabel(stateText);
        text.setSize(table.getWidth(), table.getHeight() * 0.4f);
        // The text sits at half the overlay height, and the countdown is placed directly below it.
        placeActor(text, table, Align.CENTER, table.getHeight() / 2f);
        text.setAlignment(com.badlogic.gdx.utils.Align.center);
        text.fitBest(1.25f);
        // The labels take no touches.
        text.setTouchable(Touchable.disabled);
        table.addActor(text);

        // countdown
        final CountDownLabel countDown = new CountDownLabel(data.isAtCooldown() ? data.getCooldownTimer() : data.getOperationTimer() - (int) DeltaDistributor.getServerTime());
        countDown.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(countDown, table, Align.CENTER, text.getY() - countDown.getHeight());
        countDown.setAlignment(com.badlogic.gdx.utils.Align.center);
        countDown.fitBest(1);
        countDown.setTouchable(Touchable.disabled);
        // When the countdown ends, the card asks the parent tab to reload.
        countDown.addFinishListener(new DoneListener() {
            @Override
            public void done() {
                // start fetching new data
                parentScreen.reload();
            }
        });
        table.addActor(countDown);
    }

    /**
     * Reached only for an idle vehicle that is not allowed. The text fills the whole overlay.
     */
    private void showNotAllowedInfo(Table table) {
        FitLabel text = new FitLabel("Nicht nutzbar");
        text.setSize(table.getWidth(), table.getHeight());
        placeActor(text, table, Align.CENTER, Align.CENTER);
        text.setAlignment(com.badlogic.gdx.utils.Align.center);
        text.fitBest(1.25f);
        text.setTouchable(Touchable.disabled);
        table.addActor(text);
    }

    private void showExtinguish(Table table) {
        FitLabel extinguishText = new FitLabel("Leistung: +" + data.getExtinguish() + " ");
        extinguishText.setSize(table.getWidth() * 0.9f, table.getHeight());
        extinguishText.fitBest(1.2f, false);
        // shrinkWidth trims the label to its text, so the icon gets the width left over in the
        // table.
        extinguishText.shrinkWidth();
        extinguishText.setAlignment(com.badlogic.gdx.utils.Align.center);
        table.addActor(extinguishText);

        // create the water icon
        Image waterIcon = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        // The icon box is the remaining width and 90% of the row height.
        ImageScaler.fitImage(waterIcon, table.getWidth() - extinguishText.getWidth(), table.getHeight() * 0.9f);
        table.addActor(waterIcon);

        // scale the table to fit both elements
        table.setWidth(extinguishText.getWidth() + waterIcon.getWidth());

        // place them
        placeActor(extinguishText, table, Align.LEFT, Align.CENTER);
        // Once the table is narrowed to the two widths, the label at the left and the icon at the
        // right sit side by side with no gap.
        placeActor(waterIcon, table, Align.RIGHT, Align.CENTER);
    }

    /**
     * Picks the button by state in this order: cooldown first, then operation, else start. Each
     * click sends the vehicle's object id as the "vehicle" parameter. The parent tab is updated
     * only when the response has a data field, and a response without one leaves the card
     * unchanged.
     */
    private Button selectButton() {
        final Button button;
        if (data.isAtCooldown()) {
            // create button to shorten cooldown
            button = new Button(data.getPremiumCooldownCost() + "-i- Abkürzen", com.badlogic.gdx.utils.Align.center);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.WORLD_OPERATION_FINISH, new NetworkListenerAdapter() {
                                @Override
                                public void response(JsonValue json, RequestType request, Object object) {
                                    if (json.has("data"))
                                        parentScreen.update(new WorldOperationViewData(json.get("data")));
                                }
                            }, true,
                            new Pair<String, Object>("vehicle", data.getObjectId()));
                }
            });
            // add action to update the button text
            button.addAction(new Action() {
                // The cost currently shown on the button.
                private int current = data.getPremiumCooldownCost();

                @Override
                public boolean act(float v) {
                    // Runs every frame but changes the button text only when the cost in data
                    // differs from the one shown, so a new cost appears without rebuilding the
                    // card.
                    if (data.getPremiumCooldownCost() != current) {
                        button.transform(data.getPremiumCooldownCost() + "-i- Abkürzen", com.badlogic.gdx.utils.Align.center);
                        current = data.getPremiumCooldownCost();
                    }
                    // Returning false keeps the action attached to the button, so the check
                    // repeats every frame.
                    return false;
                }
            });
        } else if (data.isAtOperation()) {
            // create button to cancel operation
            button = new Button("Abbrechen");
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.WORLD_OPERATION_CANCEL, new NetworkListenerAdapter() {
                                @Override
                                public void response(JsonValue json, RequestType request, Object object) {
                                    if (json.has("data"))
                                        parentScreen.update(new WorldOperationViewData(json.get("data")));
                                }
                            }, true,
                            new Pair<String, Object>("vehicle", data.getObjectId()));
                }
            });
        } else {
            // create button to send vehicle to operation
            button = new Button("Losschicken");
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.WORLD_OPERATION_START, new NetworkListenerAdapter() {
                                @Override
                                public void response(JsonValue json, RequestType request, Object object) {
                                    if (json.has("data"))
                                        parentScreen.update(new WorldOperationViewData(json.get("data")));
                                }
                            }, true,
                            new Pair<String, Object>("vehicle", data.getObjectId()));
                }
            });
        }
        return button;
    }

    private void showState(Table table) {
        // add state image
        Image stateImage = selectImage();
        // The icon gets a tenth of the row width and the full row height, at the right edge.
        ImageScaler.fitImage(stateImage, table.getWidth() * 0.1f, table.getHeight());
        placeActor(stateImage, table, Align.RIGHT, Align.CENTER);
        table.addActor(stateImage);

        // add state text
        FitLabel stateText = new FitLabel(data.getStateKey(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The text width leaves one icon width free on each side, so the centered text stays clear
        // of the icon.
        stateText.setSize(table.getWidth() - stateImage.getWidth() * 2, table.getHeight());
        placeActor(stateText, table, Align.CENTER, Align.CENTER);
        stateText.fitBest(1.2f, false);
        stateText.setAlignment(com.badlogic.gdx.utils.Align.center);
        table.addActor(stateText);
    }

    /**
     * Checks run in order and the first match wins: team operation gives salmon, an operation
     * other than the current one gold, the current operation lime, and cooldown salmon. Otherwise
     * the offline icon stays untinted.
     */
    private Image selectImage() {
        Image stateImage = new Image(AtlasTexture.ICON_OFFLINE.getAsRegion());
        if (data.isAtTeamOperation())
            stateImage.setColor(Color.SALMON);
        else if (data.isAtOperation() && !data.isCurrentOperation())
            stateImage.setColor(Color.GOLD);
        else if (data.isAtOperation() && data.isCurrentOperation())
            stateImage.setColor(Color.LIME);
        else if (data.isAtCooldown())
            stateImage.setColor(Color.SALMON);
        return stateImage;
    }
}
