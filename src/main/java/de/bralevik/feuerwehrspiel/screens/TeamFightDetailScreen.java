/*
 * Fetches the details of one fight by id and shows a top panel with the description and four stat
 * values above a scroll list of slot views. The initial request uses the screen itself as
 * listener, and its response method parses the data and hands the screen to the game to be shown.
 * Each slot view gets a separate listener from getAddListener, which on a response reparses, saves
 * the scroll position as a fraction and rebuilds in place without showing the screen again.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.data.JsonParser.parseTeamFightDetails;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_BRIGHT_SHINY;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_DARK;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.*;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailSlotData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.teamfightdetailscreen.TeamFightSlotView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

/**
 * Zeigt einen Wettkampf an welcher Statistiken zeigt
 */
public class TeamFightDetailScreen extends Screen {

    /**
     * Daten des Wettkampfs
     */
    private TeamFightDetailData data;
    /**
     * Pane mit allen Slots
     */
    private ScrollPane pane;
    /**
     * Letzte Scrollposition
     */
    private float lastScrollPosition = 0;

    /**
     * Ruft die Daten eines Wettkampfs vom Server ab
     *
     * @param fightId ID des Wettkampfs welcher abgerufen werden soll
     */
    public TeamFightDetailScreen(String fightId) {
        // Only starts the request; build can run only once the response has set data.
        super(true);
        locationName = "Wettkampfdetails";

        load(fightId);
    }

    /**
     * Führt den Network-Call aus
     *
     * @param fightId id des Wettkampfs welcher abgerufen werden soll
     */
    private void load(String fightId) {
        HTTP.logResponseOnce();
        // The fight id goes along as a pair under the key fight.
        HTTP.doHTTP(RequestType.TEAMFIGHT_DETAIL, this, true, new Pair("fight", fightId));
    }

    @Override
    public void build() {
        //#################################
        // Bildschirm neu erstellen

        screenContentHolder.clearChildren();
        Frame frame = new Frame(INSIDE_BRIGHT_SHINY, screenContentHolder);

        //#################################
        // Obere Informationen anzeigen

        Table paddingTable = frame.getPaddingTable();

        Frame upperInformation = new Frame(INSIDE_DARK);
        upperInformation.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.225f);
        // Placed before the slot area is sized, because that size is read from this panel's y
        // position.
        placeActor(upperInformation, paddingTable, CENTER, TOP);
        paddingTable.addActor(upperInformation);

        fillTop(upperInformation.getPaddingTable());

        //#################################
        // Slots anzeigen

        Table slotTable = new Table();
        // The slot area fills the space under the top panel less a small gap: with an inner height
        // of 1000 the panel is 225 tall at y 775, so the slots get 755.6 from the bottom and 19.4
        // stays free.
        slotTable.setSize(paddingTable.getWidth(), upperInformation.getY() * 0.975f);
        placeActor(slotTable, paddingTable, CENTER, BOTTOM);
        paddingTable.addActor(slotTable);

        showSlots(slotTable);
    }

    /**
     * Füllt den oberen Bereich mit Daten
     */
    private void fillTop(Table table) {

        //#################################
        // Weiterbeschreibung zum Wettkampf anzeigen

        FitLabel description = new FitLabel(data.getDescription());
        // The description takes the top 80% of the panel and the stat line the bottom 20%, so they
        // meet without overlapping.
        description.setSize(table.getWidth(), table.getHeight() * 0.8f);
        placeActor(description, table, CENTER, TOP);
        description.setAlignment(Align.center);
        description.fitBest(1.25f);
        table.addActor(description);

        //#################################
        // Charakterwerte anzeigen

        TextImageLine line = new TextImageLine("-i- " + data.getDexterity() + "      -i- " + data.getIntelligence() + "      -i- " + data.getStrength() + "      -i- " + data.getCharisma(),
                new Image(AtlasTexture.ICON_DEXTERITY.getAsRegion()), new Image(AtlasTexture.ICON_INTELLIGENCE.getAsRegion()),
                new Image(AtlasTexture.ICON_STRENGTH.getAsRegion()), new Image(AtlasTexture.ICON_CHARISMA.getAsRegion()));

        line.setLineAlignment(CENTER, CENTER);
        line.setFontsize(1.25f);
        line.setSize(table.getWidth(), table.getHeight() * 0.2f);
        placeActor(line, table, CENTER, BOTTOM);
        table.addActor(line);
    }

    /**
     * Zeigt alle Slots an
     */
    private void showSlots(Table table) {
        //#################################
        // Jeder Slot wird in einer Slotview dargestellt

        Array<Actor> actors = new Array<Actor>();

        for (TeamFightDetailSlotData slot : data.getSlots()) {
            // Each view gets the fight id and a fresh listener from getAddListener, so when that
            // listener is answered this screen rebuilds with the new data.
            TeamFightSlotView view = new TeamFightSlotView(slot, data.getId(), getAddListener());
            // Each slot is half the slot area tall, so two are visible at once, with gaps of 2.5%
            // of that height between them.
            view.setSize(table.getWidth(), table.getHeight() * 0.5f);
            actors.add(view);
        }

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(table, actors, table.getHeight() * 0.025f);

        // Zero is the top, where a new pane starts anyway; otherwise the pane is laid out to know
        // its range, set to the saved fraction, snapped there without scrolling, and the value
        // cleared so it applies once.
        if (lastScrollPosition != 0) {
            pane.layout();
            pane.setScrollPercentY(lastScrollPosition);
            pane.updateVisualScroll();
            lastScrollPosition = 0;
        }
    }

    @Override
    public void response(JsonValue json, RequestType type, Object arg) {
        super.response(json, type, arg);

        data = parseTeamFightDetails(json);
        // Serves the initial load; the screen is handed to the game only now, after data is set.
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Listener, der die Daten neu einliest, die Scrollposition merkt und die Seite neu aufbaut
     */
    private NetworkListenerAdapter getAddListener() {
        return new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, RequestType type, Object arg) {
                super.response(json, type, arg);
                data = parseTeamFightDetails(json);

                // Read from the old pane before build replaces it; the pane was set in the same
                // build that created the slot views holding this listener.
                lastScrollPosition = pane.getScrollPercentY();
                // Calls build directly rather than newScreen, so the already open screen is
                // refreshed in place.
                build();
            }
        };
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
