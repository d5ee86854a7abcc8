/*
 * Builds the team operation overview tab: an HTTP request fills the shared data, and build() then
 * lays out a top progress frame, a frame with the player's team vehicle counts and a shop button,
 * a white bar, and a scrollable list of operations below it. After the first build, event
 * callbacks patch that data in place and only set flags. act() then starts at most one full reload
 * or layout-only rebuild each time more than updateDelay seconds have passed. A reload fetches new
 * data from the server, while a rebuild redraws from the current data and keeps the list's scroll
 * position.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationOverviewData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.OverviewOperationView;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.TeamOperationProgressView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamOperationOverviewTab extends ScreenTab {
    /**
     * Replaced on each successful response and changed in place by the event callbacks; build()
     * and its helpers dereference it, so a response must have arrived before any build.
     */
    private TeamOperationOverviewData data;

    /**
     * Replaced on every build by showOperations; rebuild() reads its scroll position before the
     * old pane is thrown away.
     */
    private ScrollPane pane;
    /**
     * Guards registerEvents(), because build() runs again on every rebuild and would otherwise add
     * the callbacks once more each time.
     */
    private boolean registered = false;

    private float updateDelay = 5.f;
    /**
     * Set by the vehicle reload event and asks for a full refetch; when both this and build are
     * set, updateAll wins.
     */
    private boolean updateAll = false;
    /**
     * Set by the operation update events and asks only for a new layout from the data already
     * patched.
     */
    private boolean build = false;
    private float currentUpdateTime = 0;
    /**
     * Vertical scroll percentage that showOperations restores once and then resets; 0 means there
     * is nothing to restore.
     */
    private float lastScrollY = 0;

    /**
     * Parses the JSON strings that the update events pass as their first parameter.
     */
    private JsonReader reader = new JsonReader();

    public TeamOperationOverviewTab(TabScreen parentScreen) {
        super(parentScreen, "Großlage");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object additional) {
                super.response(value, type, additional);
                help = JsonParser.checkHelp(value, false);
                // A response without "data" builds and shows nothing, so the tab stays empty.
                if (value.has("data")) {
                    data = new TeamOperationOverviewData(value.get("data"));
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer stops one second past the delay, so it cannot grow without bound while idle.
        // With a delay of 5, after 100 idle seconds it sits at 6, and a flag set then is handled
        // on the very next frame.
        currentUpdateTime = Math.min(updateDelay + 1, currentUpdateTime + delta);
        if ((updateAll || build) && currentUpdateTime > updateDelay) {
            // A successful reload ends in rebuild(), so any pending layout request is covered as
            // well.
            if (updateAll)
                reload();
            else
                rebuild();
            // Both flags and the timer are reset at once, even though a reload's response arrives
            // later.
            updateAll = build = false;
            currentUpdateTime = 0;
        }
    }

    /**
     * Unlike init(), this neither refreshes help nor calls show(); it only swaps the data and
     * redraws.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object additional) {
                super.response(value, type, additional);
                if (value.has("data")) {
                    data = new TeamOperationOverviewData(value.get("data"));
                    rebuild();
                }
            }
        }, true);
    }

    private void rebuild() {
        // The scroll position has to be saved here, because build() clears the children and
        // showOperations creates a new pane.
        if (pane != null) lastScrollY = pane.getScrollPercentY();
        this.build();
    }

    @Override
    public void build() {
        super.build();
        // Removes the previous layout so that rebuilds do not stack actors on top of each other.
        this.clearChildren();
        Table parent = parentScreen.getTabContentTable();
        this.setSize(parent.getWidth(), parent.getHeight());

        // The gap is 1.5% of the content height; for example, 800 pixels gives a gap of 12.
        float spacing = parent.getHeight() * 0.015f;

        //Top frame with the overall progress
        Frame infoFrame = new Frame(FrameType.INSIDE_DARK);
        infoFrame.setSize(this.getWidth(), this.getHeight() * 0.15f);
        ActorUtil.placeActor(infoFrame, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        this.addActor(infoFrame);

        progress(infoFrame.getPaddingTable());

        //User vehicle view
        Frame vehicleFrame = new Frame(FrameType.INSIDE_DARK);
        vehicleFrame.setSize(this.getWidth(), this.getHeight() * 0.2f);
        // Each block is placed by its y coordinate one gap below the block above: progress at 15%
        // of the height, vehicles at 20%, then the bar, with the operations filling the rest.
        ActorUtil.placeActor(vehicleFrame, this, ActorUtil.Align.CENTER, infoFrame.getY() - vehicleFrame.getHeight() - spacing);
        this.addActor(vehicleFrame);

        showUserVehicle(vehicleFrame.getPaddingTable(), spacing);

        WhiteBar whiteBar = new WhiteBar(this.getWidth());
        ActorUtil.placeActor(whiteBar, this, ActorUtil.Align.CENTER, vehicleFrame.getY() - spacing - whiteBar.getHeight());
        this.addActor(whiteBar);

        Table operationTableA = new Table();
        // The operations table runs from the bottom edge up to one gap below the white bar.
        operationTableA.setSize(this.getWidth(), whiteBar.getY() - spacing);
        ActorUtil.placeActor(operationTableA, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        this.addActor(operationTableA);
        showOperations(operationTableA, spacing);

        // Callbacks are registered only after the first build, when data already exists for them
        // to patch.
        if (!registered)
            registerEvents();
    }

    private void registerEvents() {
        Events.TEAMOPERATION_UPDATE.register(new ParamRunnable() {
            @Override
            public void run(Object[] params) {
                // Events without parameters are ignored.
                if (params.length > 0) {
                    JsonValue updatedOperation = reader.parse((String)params[0]);
                    data.updateFromServer(updatedOperation);
                    // Only a flag is set, so a burst of events leads to a single rebuild per delay
                    // in act().
                    build = true;
                }
            }
        });

        Events.TEAMOPERATIONS_PROGRESS_UPDATE.register(new ParamRunnable() {
            @Override
            public void run(Object[] params) {
                if (params.length > 0) {
                    JsonValue updatedOperations = reader.parse((String)params[0]);
                    // The progress event carries a JSON array, and each element is applied as one
                    // operation update.
                    for (JsonValue val : updatedOperations) {
                        data.updateFromServer(val);
                    }
                    build = true;
                }
            }
        });

        Events.TEAMOPERATION_VEHICLE_RELOAD.register(new ParamRunnable() {
            @Override
            public void run(Object[] params) {
                // Only a true first parameter triggers a reload; a non-Boolean first parameter
                // makes the cast throw a ClassCastException.
                if (params.length > 0 && (Boolean) params[0])
                    updateAll = true;
            }
        });
        registered = true;
    }

    private void progress(Table parent) {
        // The label takes 50% and the progress view 45% of the frame height, so together they fill
        // 95% of it.
        FitLabel globalProgress = new FitLabel("Gesamtfortschritt " + data.getProgress() + "%", FontAsset.OPENSANS_32_BOLD.getStyle());
        globalProgress.setSize(parent.getWidth(), parent.getHeight() * 0.5f);
        globalProgress.fitBest(1.3f);
        globalProgress.setAlignment(Align.center);
        parent.addActor(globalProgress);

        TeamOperationProgressView opView = new TeamOperationProgressView(data);
        opView.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
        parent.addActor(opView);

        ActorUtil.centerChildrenHorizontal(parent);
        ActorUtil.distributeVertical(parent, false, parent.getChildren());
    }

    private void showUserVehicle(Table parent, float spacing) {
        FitLabel heading = new FitLabel("deine Team-Einsatzgeräte", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The heading takes 70% of the width, and the shop button's table fills the remaining 30%
        // at the top right.
        heading.setSize(parent.getWidth() * 0.7f, parent.getHeight() * 0.375f);
        ActorUtil.placeActor(heading, parent, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        heading.setAlignment(Align.left);
        heading.fitBest(1.2f);
        parent.addActor(heading);

        //Small overlaying table for the buyMore-button
        Table bmBtnTable = new Table();
        bmBtnTable.setSize(parent.getWidth() - heading.getWidth(), heading.getHeight());
        ActorUtil.placeActor(bmBtnTable, parent, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        parent.addActor(bmBtnTable);
        addShopLink(bmBtnTable);

        Frame toSplitFrame = new Frame(FrameType.INSIDE_DARK);
        // The vehicle strip runs from the bottom edge up to half a gap below the heading.
        toSplitFrame.setSize(parent.getWidth(), heading.getY() - (spacing / 2f));
        ActorUtil.placeActor(toSplitFrame, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        toSplitFrame.colorize(Color.GRAY);
        parent.addActor(toSplitFrame);

        Table splitPart = toSplitFrame.getPaddingTable();
        int count = data.getUserVehicles().size;
        // Starts at 1 and is passed to TextureSelecter for each vehicle type in list order.
        int typeIndex = 1;
        for (Pair<Integer, Integer> vehicle : data.getUserVehicles()) {
            // Each type gets an equal share of the width after the gaps are taken out. With 3
            // types, a width of 300 and a gap of 12, each share is (300 - 24) / 3 = 92. With no
            // vehicles the loop never runs.
            float partWidth = (splitPart.getWidth() - (count-1) * spacing) / count;
            splitPart.addActor(addVehicleType(partWidth, splitPart.getHeight(), vehicle, typeIndex++));
        }

        ActorUtil.distributeHorizontal(splitPart, false, splitPart.getChildren());
    }

    private void addShopLink(Table parent) {
        Button buyMore = new Button("Shop");
        buyMore.setSize(parent.getWidth(), parent.getHeight());
        ActorUtil.placeActor(buyMore, parent, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        buyMore.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                VehicleTab.soloVehicle = false;
                new TechLabScreen(1);
            }
        });
        parent.addActor(buyMore);
    }

    private Table addVehicleType(float width, float height, Pair<Integer, Integer> vehicle, int typeIndex) {
        Table wrap = new Table();
        wrap.setSize(width, height);

        Image vehicleImage = new Image(TextureSelecter.vehicleTypeImage(typeIndex));
        // The image is fitted into the right 37.5% of the cell; the label below takes the image's
        // x as its width, so it fills the space to the image's left.
        ImageScaler.fitImage(vehicleImage, wrap.getWidth() * 0.375f, wrap.getHeight());
        ActorUtil.placeActor(vehicleImage, wrap, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        wrap.addActor(vehicleImage);

        // A second value of 0 shows "-"; otherwise a pair of (2, 5) shows "2/5".
        FitLabel vehicleNumber = new FitLabel(vehicle.second == 0?"-":vehicle.first + "/" + vehicle.second + "", FontAsset.OPENSANS_32_BOLD.getStyle());
        vehicleNumber.setSize(vehicleImage.getX(), wrap.getHeight());
        ActorUtil.placeActor(vehicleNumber, wrap, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        vehicleNumber.fitBest(1.15f, false);
        vehicleNumber.setAlignment(Align.center);
        wrap.addActor(vehicleNumber);
        return wrap;
    }

    private void showOperations(Table parent, float spacing) {
        Array<Actor> actors = new Array<Actor>();
        for (TeamOperationOverviewData.OverviewOperation operation : data.getOperations()) {
            OverviewOperationView opView = new OverviewOperationView(operation, spacing);
            // Each operation view is 55% of the list height, so fewer than two fit on screen and
            // the list scrolls.
            opView.setSize(parent.getWidth(), parent.getHeight() * 0.55f);
            actors.add(opView);
        }
        // The message is shown when there are no operations; the pane is checked for null below.
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(parent, actors, spacing, "Keine Einsätze vorhanden.");

        if (lastScrollY != 0.f && pane != null) {
            // Layout has to run first so the pane knows its scroll range. updateVisualScroll then
            // jumps straight to the restored position instead of animating there, and the stored
            // value is reset so later builds start at the top.
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0;
        }
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_OPERATION_TAB.getAsRegion();
    }
}
