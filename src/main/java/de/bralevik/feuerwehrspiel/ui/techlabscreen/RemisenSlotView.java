/*
 * Builds one garage slot tile for the tech lab screen. The constructor fixes the slot type, and
 * the setters supply the stage, tooltip text, premium cost, vehicle and parent screen. The tile is
 * only drawn when setSize is called, so every setter must run before sizing, or build reads the
 * defaults. build sizes a frame from the empty-slot image and then switches on the type. It draws
 * a vehicle (with a busy overlay and countdown), an owned empty slot that opens a tab of the
 * parent screen, a locked slot with a tooltip, or a premium slot that sends a request and
 * reinitialises the active tab on response.
 */
package de.bralevik.feuerwehrspiel.ui.techlabscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.RemisenSlotType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.OwnVehicleTab;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.dialog.VehicleDialog;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RemisenSlotView extends Table {

    /**
     * Fixed at construction; build switches on it to choose which of the build methods fills the
     * frame.
     */
    private RemisenSlotType type;
    /**
     * Zero suppresses the tooltip on both locked slot kinds, even when tooltip text is set.
     */
    private int neededStage = 0;
    /**
     * Zero hides the premium icon and price label on an available premium slot.
     */
    private int premiumCost = 0;
    /**
     * Starts empty; an empty text also suppresses the tooltip on locked slots.
     */
    private String tooltip = "";

    /**
     * Read only by the VEHICLE branch, which dereferences it without a null check, so it must be
     * set for that type.
     */
    private OwnVehicle vehicle;
    /**
     * Kept so checkAssistance can refresh the same image after the vehicle dialog closes.
     */
    private VehicleImage vehicleImage;
    /**
     * A null value makes clicks on an empty owned slot do nothing. The premium request's response
     * handler dereferences it without a check.
     */
    private TabScreen parentScreen;

    public RemisenSlotView(RemisenSlotType type) {
        this.type = type;
    }

    public void setNeededStage(int neededStageTemtutorial) {
        this.neededStage = neededStageTemtutorial;
    }
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
    public void setPremiumCosts(int premiumCost) {
        this.premiumCost = premiumCost;
    }

    public void setVehicle(OwnVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setParentScreen(TabScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        // The empty-slot image is never added to the stage; it only gives the placeholder
        // proportions. It is fitted into the padding table, and the frame is shrunk to match, so
        // every slot type shares that footprint.
        Frame frame = new Frame(FrameType.LOCATION_FRAME, this);
        Image emptyPlace = new Image(AtlasTexture.REMISE_EMPTY.getAsRegion());
        ImageScaler.fitImage(emptyPlace, frame.getPaddingTable());
        frame.resizeToFit(emptyPlace.getWidth(), emptyPlace.getHeight());
        // Only the height follows the frame. setHeight, unlike setSize, does not re-enter build.
        setHeight(frame.getHeight());
        ActorUtil.centerActor(frame, this);
        switch (type) {
            case VEHICLE:
                buildVehicle(frame.getPaddingTable());
                break;
            case OWNED_BUT_EMPTY: // fallthrough
            case OWNED_BUT_EMPTY_TEAM:
                buildOwnedButEmpty(frame.getPaddingTable(), type == RemisenSlotType.OWNED_BUT_EMPTY_TEAM);
                break;
            case FREE_CLOSED: // fallthrough
            case FREE_CLOSED_TEAM:
                buildFreeClosed(frame.getPaddingTable(), type == RemisenSlotType.FREE_CLOSED_TEAM);
                break;
            case PREMIUM_AVAILABLE:
                buildPremiumAvailable(frame.getPaddingTable());
                break;
            case PREMIUM_UNAVAILABLE:
                buildPremiumUnavailable(frame.getPaddingTable());
                break;
            default:
                // An unhandled slot type shows a visible error text instead of an empty frame.
                FitLabel label = new FitLabel("unbekannter Slottyp!!");
                label.setSize(frame.getPaddingTable().getWidth(), frame.getPaddingTable().getHeight());
                label.fitBest(1.5f);
                frame.getPaddingTable().addActor(label);
        }
    }

    private void buildVehicle(Table table) {
        // Solo vehicles take their premium flag from isPremium, team vehicles from isPremiumTeam.
        boolean soloVehicle = vehicle.isSolo();
        boolean premium = soloVehicle? vehicle.isPremium() : vehicle.isPremiumTeam();
        vehicleImage = new VehicleImage(vehicle.getId(), soloVehicle, premium);
        vehicleImage.fit(table.getWidth(), table.getHeight());
        ActorUtil.centerActor(vehicleImage, table);
        // Clicks are ignored while the tutorial runs. When the dialog exits, the assistance marker
        // is re-read so the image matches the vehicle's current isPossibleToAssist.
        vehicleImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!Main.getGameInstance().tutorialActive()) {
                    new VehicleDialog(vehicle, parentScreen).doThisOnExit(new Runnable() {
                        @Override
                        public void run() {
                            checkAssistance();
                        }
                    });
                }
            }
        });
        table.addActor(vehicleImage);
        vehicleImage.checkAssistance(vehicle.isPossibleToAssist());
        vehicleImage.showTypeIcon(vehicle.getType());
        // Busy vehicles get an overlay the size of the vehicle image with a translucent black
        // background (alpha 0x99 of 0xFF). It is added after the image so it is drawn on top.
        if (vehicle.isBusy()) {
            Table busyTable = new Table();
            busyTable.setSize(vehicleImage.getWidth(), vehicleImage.getHeight());
            busyTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x00000099))));
            table.addActor(busyTable);
            showBusyInfo(busyTable);
        }
    }

    private void checkAssistance() {
        vehicleImage.checkAssistance(vehicle.isPossibleToAssist());
    }

    private void showBusyInfo(Table parent) {
        FitLabel headline = new FitLabel(vehicle.busyKey());
        // The headline takes 40% of the overlay height at half its height. The countdown takes 30%
        // and is placed one countdown-height below the headline's y. For example, with an overlay
        // 100 high, the countdown is 30 high and sits 30 below the headline's y.
        headline.setSize(parent.getWidth(), parent.getHeight() * 0.4f);
        ActorUtil.placeActor(headline, parent, ActorUtil.Align.CENTER, parent.getHeight() / 2f);
        headline.setAlignment(Align.center);
        headline.fitBest(1.25f);
        // Both labels ignore touch input, so hits fall to the actors beneath them.
        headline.setTouchable(Touchable.disabled);
        parent.addActor(headline);

        CountDownLabel countdown = new CountDownLabel((int) vehicle.getEndTime());
        countdown.setSize(parent.getWidth(), parent.getHeight() * 0.3f);
        ActorUtil.placeActor(countdown, parent, ActorUtil.Align.CENTER, headline.getY() - countdown.getHeight());
        countdown.setAlignment(Align.center);
        countdown.fitBest(1.0f);
        countdown.setTouchable(Touchable.disabled);
        // When the countdown ends the whole overlay goes, revealing the plain vehicle image
        // without rebuilding the slot.
        countdown.addFinishListener(new DoneListener() {
            @Override
            public void done() {
                parent.remove(); // remove this table (and all actors within)
            }
        });
        parent.addActor(countdown);
    }

    private void buildOwnedButEmpty(Table table, boolean team) {
        // The team flag only chooses between the solo and team empty-slot textures.
        FramedImage emptyVehicle = new FramedImage((team) ? AtlasTexture.REMISE_EMPTY_TEAM.getAsRegion() : AtlasTexture.REMISE_EMPTY.getAsRegion());
        emptyVehicle.fit(table);
        ActorUtil.centerActor(emptyVehicle, table);
        emptyVehicle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (parentScreen != null && !Main.getGameInstance().tutorialActive()) {
                    // The static flag is set before showTab(1) so the tab opened next sees whether
                    // a solo or team vehicle is wanted.
                    VehicleTab.soloVehicle = !team;
                    parentScreen.showTab(1);
                }
            }
        });
        table.addActor(emptyVehicle);
    }

    private void buildFreeClosed(Table table, boolean team) {
        FramedImage freeClosed = new FramedImage((team) ? AtlasTexture.REMISE_LOCKED_TEAM.getAsRegion() : AtlasTexture.REMISE_LOCKED.getAsRegion());
        freeClosed.fit(table);
        ActorUtil.centerActor(freeClosed, table);
        table.addActor(freeClosed);
        // set tooltip
        if (neededStage != 0 && !tooltip.isEmpty()) {
            new ToolTip(tooltip, freeClosed);
        }
    }

    private void buildPremiumAvailable(Table table) {
        FramedImage premiumAvailable = new FramedImage(AtlasTexture.REMISE_PREMIUM.getAsRegion());
        premiumAvailable.fit(table);
        ActorUtil.centerActor(premiumAvailable, table);
        premiumAvailable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This click has no tutorial check. Logging is switched on for the next response
                // before the premium slot request is sent.
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_OWNVEHICLES_PREMIUMSLOT, new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType id, Object userData) {
                        // reset the view if the own vehicle tab is still active
                        if (parentScreen.getActive() instanceof OwnVehicleTab) {
                            parentScreen.getActive().init();
                        }
                    }
                }, true);
            }
        });
        table.addActor(premiumAvailable);
        // set costs
        if (premiumCost != 0) {
            Image premiumIcon = new Image(AtlasTexture.ICON_PREMIUM.getAsRegion());
            ImageScaler.fitImage(premiumIcon, table.getWidth() * 0.5f, table.getHeight() * 0.6f);
            ActorUtil.placeActor(premiumIcon, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            premiumIcon.setTouchable(Touchable.disabled); // clicks to the frame!
            table.addActor(premiumIcon);

            // Concatenating with an empty string turns the integer cost into the label text.
            FitLabel priceLabel = new FitLabel("" + premiumCost, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK));
            priceLabel.setSize(premiumIcon.getWidth() * 0.9f, premiumIcon.getHeight() * 0.9f);
            ActorUtil.centerActor(priceLabel, premiumIcon);
            priceLabel.setAlignment(Align.center);
            priceLabel.fitBest(1.25f);
            priceLabel.setTouchable(Touchable.disabled);
            table.addActor(priceLabel);
        }
    }

    private void buildPremiumUnavailable(Table table) {
        FramedImage premiumUnavailable = new FramedImage(AtlasTexture.REMISE_PREMIUM_LOCKED.getAsRegion());
        premiumUnavailable.fit(table);
        ActorUtil.centerActor(premiumUnavailable, table);
        table.addActor(premiumUnavailable);
        // set tooltip
        if (neededStage != 0 && !tooltip.isEmpty()) {
            new ToolTip(tooltip, premiumUnavailable);
        }
    }

}
