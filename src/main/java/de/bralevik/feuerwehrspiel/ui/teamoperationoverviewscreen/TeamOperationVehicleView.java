/*
 * Builds the card for one vehicle in a team operation: a status row, the vehicle picture with an
 * overlay when it is busy or unusable, its extinguishing power, and one action button. The
 * button's action follows the vehicle's state: a cooldown offers a premium shortening, an active
 * deployment offers cancelling, and otherwise the vehicle can be sent. Each action posts the
 * operation id and the vehicle's object id over HTTP, and a response holding "data" is wrapped in
 * a new TeamOperationData and passed to the parent screen's update. When a countdown ends, the
 * parent screen is asked to reload, so this view never changes its own state.
 */
package de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TeamOperationScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamOperationVehicleView extends Table {

    private TeamOperationData.TeamOperationVehicle data;
    private TeamOperationScreen parentScreen;
    private String operationID;
    /**
     * When true, an idle vehicle's send button is disabled, as it is for a vehicle that is not
     * allowed.
     */
    private boolean rewarded;

    public TeamOperationVehicleView(TeamOperationData.TeamOperationVehicle data,
                                    TeamOperationScreen parentScreen, String operationID, boolean rewarded) {
        this.data = data;
        this.parentScreen = parentScreen;
        this.operationID = operationID;
        this.rewarded = rewarded;
    }

    @Override
    public void setSize(float width, float height) {
        // All content is created from the new size; the constructor alone leaves the card empty.
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        // Layout runs top to bottom, each block placed directly under the previous one by reading
        // its y, so the blocks must be built in this order.
        Table paddingTable = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

        Table stateTable = new Table();
        stateTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.14f);
        ActorUtil.placeActor(stateTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(stateTable);
        this.showState(stateTable);


        VehicleImage vehicleImage = new VehicleImage(this.data);
        vehicleImage.fit(paddingTable.getWidth(), paddingTable.getHeight() * 0.475f);
        // The image is placed so its top edge meets the state row's bottom edge: y = stateTable.y
        // - image height.
        ActorUtil.placeActor(vehicleImage, paddingTable, ActorUtil.Align.CENTER, stateTable.getY() - vehicleImage.getHeight());
        vehicleImage.showTypeIcon(this.data.getType());
        paddingTable.addActor(vehicleImage);
        new ToolTip(this.data.getName(), vehicleImage);
        // Must run after the image has been added to paddingTable, because the overlay is attached
        // to the image's parent.
        this.showIfBusyOrNotAllowed(vehicleImage);

        Table extinguishTable = new Table();
        extinguishTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.15f);
        // Filled before being placed, because showExtinguish shrinks the table's width to its
        // content and centering must use that final width.
        this.showExtinguish(extinguishTable);
        ActorUtil.placeActor(extinguishTable, paddingTable, ActorUtil.Align.CENTER,
                vehicleImage.getY() - extinguishTable.getHeight());
        paddingTable.addActor(extinguishTable);

        Button button = this.selectButton();
        // The button takes 95% of whatever height remains below the extinguish row, e.g. a row at
        // y = 94 gives a button about 89.3 high, aligned to the bottom.
        button.setSize(paddingTable.getWidth() * 0.6f, extinguishTable.getY() * 0.95f);
        ActorUtil.placeActor(button, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // A vehicle in a world operation can never act here. An idle vehicle is disabled when it
        // is not allowed or the operation is already rewarded; a vehicle on cooldown or in
        // operation keeps its button as constructed, so cancel and shortening stay available.
        if(this.data.isAtWorldOperation()) {
            button.setActive(false);
        } else if(!this.data.isAtOperation() && !this.data.isAtCooldown()) {
            if (!this.data.isAllowed() || this.rewarded) {
                button.setActive(false);
            }
        }
        paddingTable.addActor(button);

    }

    private void showIfBusyOrNotAllowed(Table imageTable) {
        // An overlay is shown for any busy state or when the vehicle is not allowed; busy states
        // take precedence for the message.
        if(this.data.isAtCooldown() || this.data.isAtOperation()
                || this.data.isAtWorldOperation() || !this.data.isAllowed()) {
            Table infoOverlay = new Table();
            infoOverlay.setSize(imageTable.getWidth(), imageTable.getHeight());
            // Matching the image's bounds and adding to the shared parent after the image makes
            // the overlay cover it, since later children are drawn on top.
            infoOverlay.setPosition(imageTable.getX(), imageTable.getY());
            infoOverlay.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(153))));
            imageTable.getParent().addActor(infoOverlay);
            if(this.data.isAtCooldown() || this.data.isAtOperation() || this.data.isAtWorldOperation()) {
                showBusyInfo(infoOverlay);
            } else {
                showNotAllowedInfo(infoOverlay);
            }
        }
    }

    private void showBusyInfo(Table infoOverlay) {
        // World operation overrides the other two texts, so a vehicle flagged both in operation
        // and in world operation reads "In Großbrand".
        String stateInStateUI = this.data.isAtOperation() ? "Im Einsatz" : "Ruhephase";
        stateInStateUI = this.data.isAtWorldOperation() ? "In Großbrand" : stateInStateUI;
        FitLabel busyOrCooldownLabel = new FitLabel(stateInStateUI);
        busyOrCooldownLabel.setSize(infoOverlay.getWidth(), infoOverlay.getHeight() * 0.4f);
        // The state text occupies the band starting at half the overlay's height, and the
        // countdown is placed directly beneath it.
        ActorUtil.placeActor(busyOrCooldownLabel, infoOverlay, ActorUtil.Align.CENTER, infoOverlay.getHeight() / 2f);
        busyOrCooldownLabel.setAlignment(Align.center);
        busyOrCooldownLabel.fitBest(1.25f);
        busyOrCooldownLabel.setTouchable(Touchable.disabled);
        infoOverlay.addActor(busyOrCooldownLabel);

        // The cooldown timer is used as given, while the current server time is subtracted from
        // the operation timer, so the latter is treated as an end time: an operation timer of 1000
        // at server time 940 counts down 60.
        CountDownLabel countDownLabel = new CountDownLabel(
                this.data.isAtCooldown() ? this.data.getCooldownTimer() :
                this.data.getOperationTimer() - (int)DeltaDistributor.getServerTime()
        );
        countDownLabel.setSize(infoOverlay.getWidth(), infoOverlay.getHeight() * 0.3f);
        ActorUtil.placeActor(countDownLabel, infoOverlay, ActorUtil.Align.CENTER,
                busyOrCooldownLabel.getY() - countDownLabel.getHeight());
        countDownLabel.setAlignment(Align.center);
        countDownLabel.fitBest(1.0f);
        countDownLabel.setTouchable(Touchable.disabled);
        // When the countdown finishes, the whole screen reloads to get the vehicle's new state
        // rather than patching this card.
        countDownLabel.addFinishListener(new DoneListener() {
            @Override
            public void done() {
                TeamOperationVehicleView.this.parentScreen.reload();
            }
        });
        infoOverlay.addActor(countDownLabel);
    }

    private void showNotAllowedInfo(Table infoOverlay) {
        FitLabel notAllowedLabel = new FitLabel("Nicht nutzbar");
        notAllowedLabel.setSize(infoOverlay.getWidth(), infoOverlay.getHeight());
        ActorUtil.placeActor(notAllowedLabel, infoOverlay, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        notAllowedLabel.setAlignment(Align.center);
        notAllowedLabel.fitBest(1.25f);
        notAllowedLabel.setTouchable(Touchable.disabled);
        infoOverlay.addActor(notAllowedLabel);
    }

    private void showExtinguish(Table extinguishTable) {
        // The trailing space keeps a gap between the text and the water icon.
        FitLabel extinguishPowerLabel = new FitLabel("Leistung: +" + this.data.getExtinguish() + " ");
        extinguishPowerLabel.setSize(extinguishTable.getWidth() * 0.9f, extinguishTable.getHeight());
        extinguishPowerLabel.fitBest(1.2f, false);
        // After fitting the font, the label is shrunk to its text width so the icon can take the
        // leftover width.
        extinguishPowerLabel.shrinkWidth();
        extinguishPowerLabel.setAlignment(Align.center);
        extinguishTable.addActor(extinguishPowerLabel);
        Image extinguishImage = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(extinguishImage, extinguishTable.getWidth() - extinguishPowerLabel.getWidth(), extinguishTable.getHeight() * 0.9f);
        extinguishTable.addActor(extinguishImage);
        // The table is narrowed to label plus icon, so the pair is centered as one unit when build
        // places the table; the label is then pinned left and the icon right within that width.
        extinguishTable.setWidth(extinguishPowerLabel.getWidth() + extinguishImage.getWidth());
        ActorUtil.placeActor(extinguishPowerLabel, extinguishTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);

        ActorUtil.placeActor(extinguishImage, extinguishTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }

    private Button selectButton() {
        Button button;
        if(this.data.isAtCooldown()) {
            // The label shows the current premium cost followed by a fixed suffix.
            button = new Button(this.data.getPremiumCooldownCost() + "-i- Abkürzen", 1);
            button.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_FINISH,
                            new NetworkListenerAdapter(){
                                @Override
                                public void response(JsonValue response, NetworkConstants.RequestType request,
                                                     Object additional) {
                                    if(response.has("data")) {
                                        parentScreen.update(new TeamOperationData(response.get("data")));
                                    }
                                }
                            }, true,
                            new Pair<>("operation", operationID),
                            new Pair<>("vehicle", data.getObjectId()));
                }
            });
            // A final copy is needed because button is assigned in several branches and so cannot
            // be captured by the anonymous Action.
            final Button button1 = button;
            // refreshes the label when the premium cost changes
            button.addAction(new Action() {
                // Remembers the cost that was last shown so the label is rebuilt only when the
                // data's cost differs.
                private int current = data.getPremiumCooldownCost();
                @Override
                public boolean act(float delta) {
                    if(data.getPremiumCooldownCost() != this.current) {
                        button1.transform(data.getPremiumCooldownCost() + "-i- Abkürzen", 1);
                        this.current = data.getPremiumCooldownCost();
                    }
                    // Returning false keeps the action attached, so the cost is checked on every
                    // frame for as long as the button lives.
                    return false;
                }
            });
        } else if(this.data.isAtOperation()) {
            // Cancelling sends the same operation and vehicle pair as the other actions, only with
            // the cancel request type.
            button = new Button("Abbrechen");
            button.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_CANCEL,
                            new NetworkListenerAdapter(){
                                @Override
                                public void response(JsonValue response, NetworkConstants.RequestType request,
                                                     Object additional) {
                                    if(response.has("data")) {
                                        parentScreen.update(new TeamOperationData(response.get("data")));
                                    }
                                }
                            }, true,
                            new Pair<>("operation", operationID),
                            new Pair<>("vehicle", data.getObjectId()));
                }
            });
        } else{
            // Default branch for a vehicle that is neither on cooldown nor in operation; whether
            // it is clickable is decided later in build.
            button = new Button("Losschicken");
            button.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_START,
                            new NetworkListenerAdapter(){
                                @Override
                                public void response(JsonValue response, NetworkConstants.RequestType request,
                                                     Object additional) {
                                    if(response.has("data")) {
                                        parentScreen.update(new TeamOperationData(response.get("data")));
                                    }
                                }
                            }, true,
                            new Pair<>("operation", operationID),
                            new Pair<>("vehicle", data.getObjectId()));
                }
            });
        }
        return button;
    }

    private void showState(Table stateTable) {
        Image stateImage = selectImage();
        // The icon gets at most 10% of the row width and is pinned right; the label width
        // subtracts twice the icon width so its centered text stays symmetric with an equal margin
        // on the left.
        ImageScaler.fitImage(stateImage, stateTable.getWidth() * 0.1f, stateTable.getHeight());
        ActorUtil.placeActor(stateImage, stateTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        stateTable.addActor(stateImage);
        FitLabel stateLabel = new FitLabel(this.data.getStateKey(), FontAsset.OPENSANS_32_BOLD.getStyle());
        stateLabel.setSize(stateTable.getWidth() - stateImage.getWidth() * 2f, stateTable.getHeight());
        ActorUtil.placeActor(stateLabel, stateTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        stateLabel.fitBest(1.2f, false);
        stateLabel.setAlignment(Align.center);
        stateTable.addActor(stateLabel);
    }

    private Image selectImage() {
        // The icon is always the same texture; only its tint encodes the state, and an idle
        // vehicle keeps the default tint.
        Image image = new Image(AtlasTexture.ICON_OFFLINE.getAsRegion());
        // Checks run in priority order: world operation, then in operation elsewhere (gold), then
        // in this operation (lime), then cooldown; world operation and cooldown share the salmon
        // tint.
        if(this.data.isAtWorldOperation()) {
            image.setColor(Color.SALMON);
        } else if(this.data.isAtOperation() && !this.data.isCurrentOperation()) {
            image.setColor(Color.GOLD);
        } else if(this.data.isAtOperation() && this.data.isCurrentOperation()) {
            image.setColor(Color.LIME);
        } else if(this.data.isAtCooldown()) {
            image.setColor(Color.SALMON);
        }
        return image;
    }

}
