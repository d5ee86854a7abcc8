/*
 * Fetches the special-building list from the server with a SPECIALBUILDING_OVERVIEW request, turns
 * each entry of the response's "buildings" array into an OverviewSpecialBuilding and lays them out
 * as a scrollable list of views inside two nested frames. The constructor's fetch hands the
 * finished screen to the game instance through newScreen, while fetches started through done()
 * rebuild the content in place. The buildings field is replaced on every successful response and
 * build() reads it, so build() needs a completed fetch first.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.specialbuildingoverviewscreen.OverviewSpecialBuilding;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.specialbuildingoverviewscreen.OverviewSpecialBuildingView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class SpecialBuildingOverviewScreen extends Screen implements DoneListener {


    /**
     * Null until the first response that contains "buildings"; only the two response handlers
     * assign it.
     */
    private Array<OverviewSpecialBuilding> buildings;

    public SpecialBuildingOverviewScreen() {
        super(true);
        locationName = "Spezialgebäude";
        // The screen is not handed over here; newScreen is called only from the response handler
        // once the data is parsed.
        load();

    }

    public void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.SPECIALBUILDING_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType requestType, Object payload) {
                super.response(data, requestType, payload);
                // A response without "buildings" does nothing: the field keeps its old value and
                // the screen is never passed to newScreen.
                if (data.has("buildings")) {
                    JsonValue buildings = data.get("buildings");

                    // A new array replaces the old one, so repeated loads never append duplicate
                    // entries.
                    SpecialBuildingOverviewScreen.this.buildings = new Array<>();
                    for (JsonValue building : buildings) {
                        SpecialBuildingOverviewScreen.this.buildings.add(new OverviewSpecialBuilding(building));

                    }
                    Main.getGameInstance().newScreen(SpecialBuildingOverviewScreen.this);
                }
            }
        }, true);
    }

    /**
     * Same request and parsing as load(); the only difference is that it calls build() on this
     * already handed-over screen instead of passing it to newScreen again.
     */
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.SPECIALBUILDING_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType requestType, Object payload) {
                super.response(data, requestType, payload);
                if (data.has("buildings")) {
                    JsonValue buildings = data.get("buildings");

                    SpecialBuildingOverviewScreen.this.buildings = new Array<>();
                    for (JsonValue building : buildings) {
                        SpecialBuildingOverviewScreen.this.buildings.add(new OverviewSpecialBuilding(building));

                    }

                    SpecialBuildingOverviewScreen.this.build();
                }
            }
        }, true);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }

    @Override
    public void build() {
        // Clearing first keeps a rebuild from stacking a second set of frames on top of the old
        // ones.
        screenContentHolder.clearChildren();
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table l = frame.getPaddingTable();
        // The dark frame is nested in the bright frame's padding table, and l then points at the
        // inner padding area that holds the list.
        frame = new Frame(FrameType.INSIDE_DARK, l);
        l = frame.getPaddingTable();

        Array<Actor> tlist = new Array<>();

        for (OverviewSpecialBuilding x : buildings) {
            // Each view receives this screen, which implements DoneListener, so done() can trigger
            // a reload.
            OverviewSpecialBuildingView v = new OverviewSpecialBuildingView(x, this);
            // Each entry takes the full width and 30% of the inner height; with an inner height of
            // 600 that is 180 per entry, about three visible at once.
            v.setSize(l.getWidth(), l.getHeight() * .3f);
            tlist.add(v);
        }

        // Spacing between entries is 1.5% of the inner height, e.g. 9 for a height of 600.
        Actorbuilder.ScrollPaneTable.buildScrollPane(l, tlist, l.getHeight() * .015f);
    }

    @Override
    public void done() {
        // A completed action refetches the list and redraws it through reload().
        reload();
    }
}
