/*
 * Loads the team's building overview from the server and lists one view per building in a vertical
 * scroll pane. The first request uses its own listener, which stores the parsed data and only then
 * hands the screen to the game, so build always finds data set. Later reloads pass the screen
 * itself as listener; its response method reparses and rebuilds in place, carrying the pixel
 * scroll offset across the rebuild.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_BRIGHT_SHINY;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingData;
import de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen.TeamBuildingScreenData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.teambuildingscreen.TeamBuildingView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Zeigt das Bauhofbereich des Teamhofs
 */
public class TeamBuildingScreen extends Screen {

    /**
     * Daten die vom Server stammen
     */
    private TeamBuildingScreenData data;
    /**
     * ScrollPane in welcher die Liste angezeigt wird
     */
    private ScrollPane pane;

    /**
     * Y Position der Scrollleiste in der letzten Aktualisierung
     */
    private float lastYScroll = 0;

    /**
     * Nothing is shown here; the screen appears only after the request in load has answered.
     */
    public TeamBuildingScreen() {
        super(true);
        locationName = "Versorgungsabteilung";

        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.TEAM_BUILDING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, RequestType type, Object arg) {
                super.response(json, type, arg);

                //#################################
                // Daten auslesen und in Screen einbetten
                data = JsonParser.parseTeamBuildingScreen(json);
                JsonParser.checkHelp(json, true);

                // Comes after parsing because build reads data.getBuildings() and would fail on
                // null data.
                Main.getGameInstance().newScreen(TeamBuildingScreen.this);
            }
        }, true);
    }

    @Override
    public void build() {
        //#################################
        // Erstellt den Screen neu

        if (pane != null) {
            // Read before clearChildren discards the old pane, so a rebuild after reload keeps the
            // user's place.
            lastYScroll = pane.getScrollY();
        }

        // Needed because build runs again on every reload; without it the new frame would be
        // stacked over the old one.
        screenContentHolder.clearChildren();
        Frame frame = new Frame(INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table mainTable = frame.getPaddingTable();

        //#################################
        // Gebäudebereiche erstellen

        Array<Actor> actors = new Array<Actor>();
        for (TeamBuildingData building : data.getBuildings()) {
            TeamBuildingView bui = new TeamBuildingView(building, this);
            // Each building takes the full width and 70% of the inner height, so about 1.4
            // buildings are visible at once.
            bui.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.7f);
            actors.add(bui);
        }

        //#################################
        // Gebäudebereiche mit einer Scrollleiste untereinander auflisten

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(mainTable, actors, mainTable.getHeight() * 0.01f);
        // Zero means the top or no earlier pane, where a new pane starts anyway, so nothing is
        // restored.
        if (lastYScroll != 0) {
            // Laid out first so the content size and scroll range are known before the offset is
            // applied; updateVisualScroll then jumps there without scrolling.
            pane.layout();
            pane.setScrollY(lastYScroll);
            pane.updateVisualScroll();
            lastYScroll = 0;
        }
    }

    /**
     * Reached when the screen itself is the listener, as in reload; it rebuilds in place instead
     * of calling newScreen again.
     */
    @Override
    public void response(JsonValue json, RequestType type, Object arg) {
        super.response(json, type, arg);

        data = JsonParser.parseTeamBuildingScreen(json);
        build();
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    /**
     * Versucht die Daten neu zu laden ohne dabei den Screen zu schließen
     */
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.TEAM_BUILDING_VIEW, this, true);
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
