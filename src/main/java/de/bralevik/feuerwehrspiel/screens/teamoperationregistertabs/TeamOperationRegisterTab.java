/*
 * Shows the registration tab of a team operation: an image, the name and description, the usable
 * vehicles and a registration toggle with a countdown. init requests TEAM_OPERATION_REGISTRATION
 * and builds and shows the tab once a reply with "data" arrives. build places the image at the top
 * and a scroll pane below it holding three frames. Clicking the done/undone image sends the same
 * request with ("switch", 1), replaces data from the reply, saves the scroll position in
 * lastScrollY and rebuilds. The rebuild then restores that position. When the countdown finishes,
 * done opens the main menu.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationRegistrationTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Displays information and operations on the players permission to take part
 * in participants of a team operation
 */
public class TeamOperationRegisterTab extends ScreenTab implements DoneListener {

    /**
     * Replaced both by the first response and by every toggle response; build reads it throughout.
     */
    private TeamOperationRegistrationTabData data;
    private float padding;
    /**
     * The pane from the latest build; its scroll percent is read just before a toggle rebuild
     * replaces it.
     */
    private ScrollPane pane;
    /**
     * Scroll percent saved across a toggle rebuild; 0 means nothing to restore, and it is reset to
     * 0 once applied.
     */
    private float lastScrollY = 0;

    /**
     * The constructor for this class
     *
     */
    public TeamOperationRegisterTab(TabScreen teamScreen) {
        super(teamScreen, "Anmeldung");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_REGISTRATION, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType iniType, Object userData) {
                super.response(response, iniType, userData);

                if (response.has("data")) {
                    data = new TeamOperationRegistrationTabData(response.get("data"));

                    help = JsonParser.checkHelp(response, false);

                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Removes the previous layout so a toggle rebuild replaces it instead of stacking.
        clearChildren();

        Table bounds = parentScreen.getTabContentTable();
        setSize(bounds.getWidth(), bounds.getHeight());
        padding = getHeight() * 0.015f;

        FramedImage topImage = new FramedImage(AssetHolder.getAtlasTexture(data.getImageID()));
        // The image fits within the full width and 40% of the height, pinned to the top; the
        // scroll area takes the rest minus one gap.
        topImage.fit(getWidth(), getHeight() * 0.4f);

        ActorUtil.placeActor(topImage, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(topImage);

        Table scrollTable = new Table();
        scrollTable.setSize(getWidth(), topImage.getY() - padding);
        addActor(scrollTable);

        fillScrollPart(scrollTable);

    }

    private void fillScrollPart(Table scrollTable) {
        Array<Actor> actors = new Array<>();

        Frame firstFrame = new Frame(FrameType.INSIDE_DARK);
        // The first two frames start at the full scroll-table size and their fill helpers shrink
        // them to content; the register frame keeps a fixed 40% of the height.
        firstFrame.setSize(scrollTable.getWidth(), scrollTable.getHeight());
        actors.add(firstFrame);
        fillTopScroll(firstFrame);

        Frame vehicleFrame = new Frame(FrameType.INSIDE_DARK);
        vehicleFrame.setSize(scrollTable.getWidth(), scrollTable.getHeight());
        actors.add(vehicleFrame);
        fillVehiclesScroll(vehicleFrame);

        Frame registerFrame = new Frame(FrameType.INSIDE_DARK);
        registerFrame.setSize(scrollTable.getWidth(), scrollTable.getHeight() * 0.4f);
        actors.add(registerFrame);
        fillRegisterScroll(registerFrame.getPaddingTable());

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(scrollTable, actors, padding);

        // Restores the saved position after a toggle rebuild. layout runs first so the pane knows
        // its content size before the percent is applied, and updateVisualScroll jumps there at
        // once instead of animating.
        if (lastScrollY != 0 && pane != null) {
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0;
        }
    }

    private void fillTopScroll(Frame firstFrame) {
        Table inner = firstFrame.getPaddingTable();

        FitLabel title = new FitLabel(this.data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The title takes the top 10% of the inner area; the description gets the height below it
        // minus half a gap and is then shrunk to its text.
        title.setSize(inner.getWidth(), inner.getHeight() * 0.1f);
        ActorUtil.placeActor(title, inner, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.fitBest(1.2f, false);
        title.setAlignment(Align.center);

        FitLabel description = new FitLabel(this.data.getDescription());
        description.setSize(inner.getWidth(), title.getY() - padding / 2);
        description.fitBest(1f);
        description.setAlignment(Align.left);
        description.shrink();

        // Shrinks the frame to title plus description plus half a gap. The padding table is read
        // again after the resize and the title is placed again at its new top.
        firstFrame.resizeToFit(inner.getWidth(), title.getHeight() + description.getHeight() + padding / 2);
        inner = firstFrame.getPaddingTable();
        ActorUtil.placeActor(title, inner, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        inner.addActor(title);
        inner.addActor(description);
    }

    private void fillVehiclesScroll(Frame vehicleFrame) {
        Table inner = vehicleFrame.getPaddingTable();

        FitLabel vehicleTitle = new FitLabel(this.data.getVehicleTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        vehicleTitle.setSize(inner.getWidth(), inner.getHeight() * 0.1f);
        vehicleTitle.fitBest(1.2f, false);
        vehicleTitle.setAlignment(Align.center);

        Table vehiclesScrollTable = new Table();
        Table singleRowTable = new Table();

        // Vehicles fill rows of three: once a row holds 3 images it is sized, spread out and
        // added, and a fresh row starts. For example, 7 vehicles give rows of 3, 3 and 1.
        for (Vehicle vehicle : this.data.getVehicles()) {
            if (singleRowTable.getChildren().size >= 3) {
                // Row height is taken from the row's first image.
                singleRowTable.setSize(inner.getWidth(), singleRowTable.getChildren().get(0).getHeight());
                ActorUtil.distributeHorizontal(singleRowTable, false, 3);
                vehiclesScrollTable.addActor(singleRowTable);
                singleRowTable = new Table();
            }

            VehicleImage vehicleImage = new VehicleImage(vehicle);
            // Each image fits a third of the inner width minus one gap.
            vehicleImage.fit(inner.getWidth() / 3 - padding, inner.getHeight());
            vehicleImage.showTypeIcon(vehicle.getType(), 0.8f);

            // A vehicle whose stage is above the player's federal state rank number gets a dim
            // cover showing the stage it needs.
            if (vehicle.getStage() > OverlayDataHandler.getInstance().getFederalStateRankNum()) {
                Table dimCoverTable = new Table();
                dimCoverTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(221))));
                dimCoverTable.setSize(vehicleImage.getWidth(), vehicleImage.getHeight());
                dimCoverTable.setPosition(0, 0);
                showAvailableInfo(dimCoverTable, vehicle);
                vehicleImage.addActor(dimCoverTable);
            }

            singleRowTable.addActor(vehicleImage);
            new ToolTip(vehicle.getName(), vehicleImage);
        }

        // add the last row, also when it is completely filled
        if (singleRowTable.getChildren().size > 0) {
            singleRowTable.setSize(inner.getWidth(), singleRowTable.getChildren().get(0).getHeight());
            ActorUtil.distributeHorizontal(singleRowTable, false, 3);
            vehiclesScrollTable.addActor(singleRowTable);
        }

        // Height is rows times the first row's height plus one gap more than there are rows; e.g.
        // 3 rows of 100 with padding 15 give 300 + 60 = 360, and no vehicles give a single gap.
        vehiclesScrollTable.setSize(inner.getWidth(), (vehiclesScrollTable.getChildren().size == 0 ? 0 : vehiclesScrollTable.getChildren().size * vehiclesScrollTable.getChildren().get(0).getHeight())
                + (vehiclesScrollTable.getChildren().size + 1) * padding);
        ActorUtil.distributeVertical(vehiclesScrollTable);

        // The frame is shrunk to the vehicle rows plus the title, then the padding table is read
        // again so the title is pinned to its new top.
        vehicleFrame.resizeToFit(inner.getWidth(), vehiclesScrollTable.getHeight() + vehicleTitle.getHeight());
        inner = vehicleFrame.getPaddingTable();

        ActorUtil.placeActor(vehicleTitle, inner, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        inner.addActor(vehicleTitle);
        inner.addActor(vehiclesScrollTable);
    }

    private void fillRegisterScroll(Table registerFrame) {

        Table timerTable = new Table();
        // The countdown row takes the top 25% of the register area.
        timerTable.setSize(registerFrame.getWidth(), registerFrame.getHeight() * 0.25f);

        FitLabel startLabel = new FitLabel("Startet in:", FontAsset.OPENSANS_32_BOLD.getStyle());
        startLabel.setSize(timerTable.getWidth(), timerTable.getHeight());
        startLabel.fitBest(1.2f, false);
        startLabel.shrinkWidth();
        timerTable.addActor(startLabel);

        CountDownLabel timer = new CountDownLabel(data.getRegistrationTimer(), FontAsset.OPENSANS_32_BOLD.getStyle());
        timer.setFontScaleFaktor(1.2f);
        timer.disableFontScaleRecalcPerTick();
        timer.setSize(timerTable.getWidth(), timerTable.getHeight());
        timer.addFinishListener(this);
        timer.shrinkWidth();
        timerTable.addActor(timer);

        // Narrows the row to label width plus timer width plus a gap, so placing the two at
        // opposite ends and centring the row keeps them side by side.
        timerTable.setSize(startLabel.getWidth() + timer.getWidth() + padding, timerTable.getHeight());
        ActorUtil.placeActor(startLabel, timerTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(timer, timerTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(timerTable, registerFrame, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        registerFrame.addActor(timerTable);

        FitLabel registerLabel = new FitLabel("An Großlage teilnehmen:", FontAsset.OPENSANS_32_BOLD.getStyle());
        registerLabel.setSize(registerFrame.getWidth(), registerFrame.getHeight() * 0.25f);
        registerLabel.fitBest(1.2f, false);
        registerLabel.setAlignment(Align.center);

        // Sits one gap below the countdown row.
        ActorUtil.placeActor(registerLabel, registerFrame, ActorUtil.Align.CENTER, timerTable.getY() - registerLabel.getHeight() - padding);
        registerFrame.addActor(registerLabel);

        TextureRegion done = AtlasTexture.ICON_UNDONE.getAsRegion();
        // A registration value of 1 shows the done icon; any other value shows the undone icon.
        if(data.getRegistration() == 1)
            done = AtlasTexture.ICON_DONE.getAsRegion();
        FramedImage doneImage = new FramedImage(FrameType.IMGFRAME_WHITE, done);

        // The toggle fits 35% of the register area and is centred horizontally.
        doneImage.fit(registerFrame.getWidth() * 0.35f, registerFrame.getHeight() * 0.35f);
        ActorUtil.centerActorHorizontal(doneImage, registerFrame);

        doneImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HTTP.logResponseOnce();

                // Sends the registration request with ("switch", 1). The reply replaces data only
                // if its type matches and it carries a "data" node; otherwise the tab stays as it
                // is.
                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_REGISTRATION, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType iniType, Object userData) {
                        super.response(response, iniType, userData);

                        if(iniType == NetworkConstants.RequestType.TEAM_OPERATION_REGISTRATION && response.has("data")) {
                            data = new TeamOperationRegistrationTabData(response.get("data"));
                            // The scroll percent must be read here because build creates a new
                            // pane and the old position would be lost.
                            if(pane != null)
                                lastScrollY = pane.getScrollPercentY();
                            build();
                        }
                    }
                }, true, new Pair<>("switch", 1));
            }
        });

        registerFrame.addActor(doneImage);
    }

    private void showAvailableInfo(Table dimCoverTable, Vehicle vehicle) {

        RankAndDiff rankAndDiff = new RankAndDiff(vehicle.getStage(), 0.85f);
        // The stage display takes 30% of the cover's height and is centred on the cover.
        rankAndDiff.setSize(dimCoverTable.getWidth(), dimCoverTable.getHeight() * 0.3f);

        ActorUtil.placeActor(rankAndDiff, dimCoverTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        rankAndDiff.centerPlease();

        ActorUtil.centerActorHorizontal(rankAndDiff, dimCoverTable);
        dimCoverTable.addActor(rankAndDiff);

        ActorUtil.distributeVertical(dimCoverTable, dimCoverTable.getChildren());
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DONE.getAsRegion();
    }

    @Override
    public void done() {
        new MainMenuScreen();
    }

}
