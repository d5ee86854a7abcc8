/*
 * Shows one world operation: a top panel with the operation image, a title, a progress view and
 * either a completion label or the counts per required vehicle type, and below it a scrollable
 * list of vehicle views, two per row. init fetches the data over HTTP, then build lays everything
 * out from the shared data field, sizing each part as a fraction of the tab content table. Later
 * changes arrive through the WORLDOPERATION_UPDATE event, update() or reload(), and all three go
 * through rebuild(). rebuild saves the vehicle list's scroll percent so that build can restore it
 * after the pane is recreated. The event handler is registered on the first build only.
 */
package de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.VehicleTypeRequirement;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationViewData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.worldoperationviewscreen.WorldOperationProgressView;
import de.bralevik.feuerwehrspiel.ui.worldoperationviewscreen.WorldOperationVehicleView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class WorldOperationViewTab extends ScreenTab {

    /**
     * Gap between stacked sections, set by build to 1% of the tab height so spacing scales with
     * the screen.
     */
    private float padding;
    /**
     * Latest server state, replaced by init, reload and update, or changed in place by the update
     * event. Every show method reads it, so none of them may run before init's response has set
     * it.
     */
    private WorldOperationViewData data;
    /**
     * Vehicle scroll pane of the last build; rebuild reads its scroll percent before build
     * replaces it.
     */
    private ScrollPane pane;
    /**
     * Kept as a field so showVariableData can clear and refill just this area; it stays null until
     * showInfos has run, which the null check in showVariableData relies on.
     */
    private Table variableDataHolder;

    public WorldOperationViewTab(TabScreen parent) {
        super(parent, "Großbrand");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // Requests the view without parameters; the listener builds and shows only when the reply
        // carries a data object, so a reply without one leaves the tab empty.
        HTTP.doHTTP(NetworkConstants.RequestType.WORLD_OPERATION_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object extras) {
                super.response(json, type, extras);
                if (json.has("data")) {
                    data = new WorldOperationViewData(json.get("data"));
                    help = JsonParser.checkHelp(json, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Removes the previous build's actors, so repeated builds replace the layout instead of
        // stacking it.
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());
        // Example: a tab 900 pixels high gives a padding of 9.
        padding = getHeight() * 0.01f;

        Frame infoRow = new Frame(FrameType.INSIDE_DARK);
        // The info panel takes the top 40% of the tab; the vehicle area below it is sized from the
        // panel's bottom edge.
        infoRow.setSize(getWidth(), getHeight()*0.4f);
        ActorUtil.placeActor(infoRow, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(infoRow);

        showInfos(infoRow.getPaddingTable());

        {
            Table vehicleTable = new Table();
            // Fills the space under the info panel less one padding; the table is never moved, so
            // it keeps its default position at the bottom left.
            vehicleTable.setSize(getWidth(), infoRow.getY() - padding);
            addActor(vehicleTable);

            showVehicles(vehicleTable);
        }

        // The flag stops each rebuild from adding another update listener.
        if (!registered) {
            registerEvents();
        }
    }


    private void registerEvents() {
        Events.WORLDOPERATION_UPDATE.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                // Only the first parameter is read, as a JSON string; an event without parameters
                // is ignored.
                if (params.length > 0) {
                    JsonValue json = reader.parse((String) params[0]);
                    // The existing data object is updated in place rather than replaced, then the
                    // whole tab is rebuilt with the scroll position kept.
                    data.updateFromServer(json);
                    rebuild();
                    LogControl.log("build", params);
                }
            }
        });

        registered = true;
    }

    private void showInfos(Table infoRow) {
        Table header = new Table();
        header.setSize(infoRow.getWidth(), infoRow.getHeight()*0.14f);
        ActorUtil.placeActor(header, infoRow, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoRow.addActor(header);

        FramedImage operationImage = new FramedImage(AssetHolder.getAtlasTexture(data.getImg()));
        // The image is fitted into the full panel width and 60% of its height and pinned to the
        // top; the strip below it holds the variable data.
        operationImage.fit(infoRow.getWidth(), infoRow.getHeight() * 0.6f);
        ActorUtil.placeActor(operationImage, infoRow, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoRow.addActor(operationImage);

        variableDataHolder = new Table();
        // Height runs from the panel bottom up to half a padding under the image.
        variableDataHolder.setSize(infoRow.getWidth(), operationImage.getY() - padding/2);
        infoRow.addActor(variableDataHolder);
        showVariableData();

    }

    private void showVariableData() {
        if (variableDataHolder == null) return;
        // Cleared first so a second call shows fresh values instead of adding a second set.
        variableDataHolder.clearChildren();
        FitLabel title = new FitLabel("Einsatzübersicht", FontAsset.OPENSANS_32_BOLD.getStyle());
        // Title and progress view each take 27.5% of the holder's height; the rest below the
        // progress view goes to the completion label or the requirement frame.
        title.setSize(variableDataHolder.getWidth(), variableDataHolder.getHeight()*0.275f);
        ActorUtil.placeActor(title, variableDataHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.fitBest(1.2f, false);
        title.setAlignment(Align.center);
        variableDataHolder.addActor(title);

        WorldOperationProgressView progressView = new WorldOperationProgressView(data);
        progressView.setSize(variableDataHolder.getWidth(), variableDataHolder.getHeight() * 0.275f);
        // The y is computed from the title's bottom edge, so the title must be placed before this
        // line.
        ActorUtil.placeActor(progressView, variableDataHolder, ActorUtil.Align.CENTER, title.getY()- progressView.getHeight()-padding/2);
        variableDataHolder.addActor(progressView);

        // Rewarded operations show a completion label instead of the vehicle type requirements.
        if (data.isRewarded()) {
            FitLabel award = new FitLabel("Abgeschlossen", FontAsset.OPENSANS_32_BOLD.getStyle(Color.LIME));
            award.setSize(variableDataHolder.getWidth(), progressView.getY());
            ActorUtil.placeActor(award, variableDataHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            award.fitBest(1.2f, false);
            award.setAlignment(Align.center);
            variableDataHolder.addActor(award);

        } else {
            Frame needs = new Frame(FrameType.INSIDE_DARK);
            needs.setSize(variableDataHolder.getWidth(), progressView.getY() - padding / 2);
            ActorUtil.placeActor(needs, variableDataHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            needs.colorize(Color.GRAY);
            variableDataHolder.addActor(needs);

            showTypes(needs.getPaddingTable());
        }
    }

    private void showTypes(Table typeContainer) {
        int count = data.getTypes().size;
        // Splits the width into count equal columns with half a padding between neighbours.
        // Example: width 400, padding 10 and 3 types give (400 - 5*2)/3 = 130 each. With no types
        // the loop adds nothing.
        float width = (typeContainer.getWidth() - padding / 2 * (count-1)) / (count);
        for (VehicleTypeRequirement requirement : data.getTypes()) {
            Table typeTable = addVehicleType(width, typeContainer.getHeight(), requirement);
            typeContainer.addActor(typeTable);
        }
        // Columns are created unpositioned and laid out side by side in one pass once all of them
        // exist.
        ActorUtil.distributeHorizontal(typeContainer, false, typeContainer.getChildren());
    }

    private Table addVehicleType(float width, float height, VehicleTypeRequirement requirement) {
        Table main = new Table();
        main.setSize(width, height);

        Image symbol = new Image(TextureSelecter.vehicleTypeImage(Integer.valueOf(requirement.getId())));
        // The type symbol gets at most 37.5% of the cell width and sits at the right edge; its x
        // then bounds the label to its left.
        ImageScaler.fitImage(symbol, main.getWidth()*0.375f, main.getHeight());
        ActorUtil.placeActor(symbol, main, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        main.addActor(symbol);

        // A requirement with zero needed shows a dash; otherwise it shows amount/needed. Example:
        // 2/3 appears in red and 3/3 in lime.
        FitLabel needsAmount = new FitLabel(requirement.getNeeded() == 0 ? "-" : (requirement.getAmount() + "/" + requirement.getNeeded()), FontAsset.OPENSANS_32_BOLD.getStyle(selectColor(requirement.getAmount(), requirement.getNeeded())));
        // A width equal to the symbol's x makes the label fill exactly the space left of the
        // symbol.
        needsAmount.setSize(symbol.getX(), main.getHeight());
        ActorUtil.placeActor(needsAmount, main, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        needsAmount.fitBest(1.15f, false);
        needsAmount.setAlignment(Align.center);
        main.addActor(needsAmount);

        return main;
    }

    private Color selectColor(int amount, int needed) {
        // Zero needed is checked first so such types stay white even when the amount is also zero,
        // which would otherwise count as met and turn lime.
        if (needed == 0) return Color.WHITE;
        if (amount >= needed) {
            return Color.LIME;
        } else {
            return Color.RED;
        }
    }
    private void showVehicles(Table vehicleParent) {
        Array<Actor> rows = new Array<>();
        // Each row holds at most two vehicle views, each half the row width minus half a padding.
        Table row = getRowTable(vehicleParent);
        for (WorldOperationViewData.WorldOperationVehicle vehicle : data.getVehicles()) {
            WorldOperationVehicleView vehicleView = new WorldOperationVehicleView(vehicle, this, data.getId(), data.isRewarded());
            vehicleView.setSize(row.getWidth() * 0.5f - padding/2, row.getHeight());
            // A full row is laid out and stored only when the next vehicle arrives, so the last
            // row is still open after the loop. Example: three vehicles give rows of 2 and 1.
            if (row.getChildren().size < 2) {
                row.addActor(vehicleView);
            } else {
                ActorUtil.distributeHorizontal(row, false, row.getChildren());
                rows.add(row);
                row = getRowTable(vehicleParent);
                row.addActor(vehicleView);
            }
        }
        // Closes the last open row; with no vehicles it stays empty and the scroll pane gets no
        // rows.
        if (row.getChildren().size > 0) {
            ActorUtil.distributeHorizontal(row, false, 2, row.getChildren());
            rows.add(row);
        }

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(vehicleParent, rows, padding);
        // A nonzero value comes from rebuild. The pane is laid out first so the percentage maps
        // onto the real content height, and the visual scroll is snapped so no scroll animation
        // plays. The value is then reset so a build not started by rebuild opens at the top.
        if (lastScrollY != 0) {
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0;
        }
    }

    private Table getRowTable(Table parent) {
        Table row = new Table();
        // Each row is 65% of the vehicle area high minus one padding, so roughly one and a half
        // rows are visible at once.
        row.setSize(parent.getWidth(), parent.getHeight() * 0.65f - padding);
        return row;
    }

    //UPDATE
    private float lastScrollY = 0;
    /**
     * Guards the one-time event registration in build.
     */
    private boolean registered = false;
    private float updateDelay = 5;
    private boolean updateAll = false, build = false;
    private float currentUpdateTime = 0;
    /**
     * Reused parser for the JSON strings delivered by the update event.
     */
    private JsonReader reader = new JsonReader();

    /**
     * Takes an already parsed data object and rebuilds with the scroll position kept.
     */
    public void update(WorldOperationViewData data) {
        currentUpdateTime = updateDelay;
        this.data = data;
        rebuild();
    }

    public void rebuild() {
        // No pane exists before the first build, so nothing is saved then.
        if (pane != null) {
            lastScrollY = pane.getScrollPercentY();
        }
        build();
    }

    /**
     * Fetches the current operation again by its id and rebuilds with the scroll position kept.
     * Unlike init, it leaves help and visibility unchanged and skips the adapter's base response.
     * data must already be set, because its id is read when the request is made.
     */
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.WORLD_OPERATION_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object extras) {
                if (json.has("data")) {
                    data = new WorldOperationViewData(json.get("data"));
                    rebuild();
                }
            }
        }, true, new Pair[]{new Pair("operation", data.getId())});
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMOPERATIONPOINTS.getAsRegion();
    }
}
