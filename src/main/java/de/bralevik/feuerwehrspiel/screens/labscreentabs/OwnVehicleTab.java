/*
 * Shows the player's own Remisen slots as a grid in a tab of the tech lab screen. init requests
 * TECHLAB_OWNVEHICLES, stores the parsed reply in data and the help text, then calls build and
 * show. build reads data in every add method, so it must not run before a reply has arrived. The
 * add methods append one RemisenSlotView per slot in a fixed order, and build then packs the views
 * into rows of four inside a scroll pane.
 */
package de.bralevik.feuerwehrspiel.screens.labscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicleTabData;
import de.bralevik.feuerwehrspiel.enums.RemisenSlotType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.RemisenSlotView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class OwnVehicleTab extends ScreenTab {
    /**
     * Set only by the response callback in init, so it stays null until the TECHLAB_OWNVEHICLES
     * reply arrives.
     */
    private OwnVehicleTabData data;

    public OwnVehicleTab(TabScreen parentScreen, boolean reload) {
        super(parentScreen, reload, "Eigene Remisen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_OWNVEHICLES, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType type, Object object) {
                // The listener can be called for other request types, and only this tab's own
                // request is handled.
                if (type == NetworkConstants.RequestType.TECHLAB_OWNVEHICLES) {
                    data = JsonParser.parseOwnVehicleData(result);
                    help = JsonParser.checkHelp(result, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        Table tabContentTable = parentScreen.getTabContentTable();
        setSize(tabContentTable.getWidth(), tabContentTable.getHeight());
        // Removes the previous slots so that a repeated build does not stack a second grid on the
        // first.
        clearChildren();

        float rowHeight = getHeight() * 0.2f;

        // This view is never added to the tab; it is sized only to find the height a slot takes at
        // a quarter of the tab width and a fifth of its height.
        RemisenSlotView testView = new RemisenSlotView(RemisenSlotType.OWNED_BUT_EMPTY);
        testView.setSize(getWidth() * 0.25f, rowHeight);
        float slotBlockHeight = testView.getHeight();


        // The order of the add calls below is the order the slots appear, row by row.
        Array<Actor> actors = new Array<>();
        //Nutzerfahrzeuge abarbeiten
        addUserVehicles(actors);

        //Nutzerslots vorhanden, aber leer
        addUserEmpty(actors);

        //UserSlots freigegeben aber nicht gekauft
        addUserFreeClosed(actors);

        //UserPremiumSlots verfügbar
        addUserPremium(actors);

        //Team-Fahrzeuge in Hangar
        addTeamVehicles(actors);

        //Teamfahrzeuge in Hangar leer
        addTeamEmpty(actors);

        //Teamfahrzeuge nicht freigeschaltet
        addTeamFreeClosed(actors);

        //fit actors into table
        Array<Actor> tablesInScrollpane = new Array<>();

        Table temp = new Table();
        temp.setSize(getWidth(), slotBlockHeight);

        // A full row is flushed only when the next actor arrives, so with 9 actors the rows close
        // before actors 5 and 9, and actor 9 is left alone for the block after the loop.
        for (Actor actor : actors) {
            //1st add blocks of 4
            if (temp.getChildren().size == 4) {
                //place blocks of 4
                ActorUtil.distributeHorizontal(temp, false, temp.getChildren());
                //add to scrollpane content
                tablesInScrollpane.add(temp);
                //new table for blocks of 4
                temp = new Table();
                temp.setSize(getWidth(), slotBlockHeight);
            }

            //add actor to table
            actor.setSize(temp.getWidth() / 4, temp.getHeight());
            temp.addActor(actor);
        }

        // Places the last, possibly partial row and passes the column count 4 explicitly; with no
        // actors at all, no row is produced.
        if (temp.getChildren().size > 0) {
            //place last cols of 4
            ActorUtil.distributeHorizontal(temp, false, 4, temp.getChildren());
            tablesInScrollpane.add(temp);
        }

        //fill actors slots into scrollpane
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, tablesInScrollpane);


    }

    private void addUserVehicles(Array<Actor> actors) {
        for (OwnVehicle vehicle : data.getUserVehicles()) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.VEHICLE);
            slotView.setVehicle(vehicle);
            slotView.setParentScreen(parentScreen);
            actors.add(slotView);
        }
    }

    private void addUserEmpty(Array<Actor> actors) {

        // Slots owned minus vehicles parked, e.g. 5 slots and 3 vehicles give 2 empty views; a
        // negative result makes the loop run zero times.
        int emptyVehicles = data.getUserSlots() - data.getUserVehicles().size;

        for (int i = 0; i < emptyVehicles; i++) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.OWNED_BUT_EMPTY);
            slotView.setParentScreen(parentScreen);
            actors.add(slotView);
        }

    }

    private void addUserFreeClosed(Array<Actor> actors) {
        // Bought premium slots are taken out of the owned count before indexing the stage arrays,
        // e.g. 6 owned, 2 premium, 7 needed give startAt 4, 3 locked views and stages[4] to
        // stages[6]. Both arrays need at least startAt + freeClosed entries or the loop throws.
        int startAt = data.getUserSlots() - data.getBoughtPremiumSlots();
        int freeClosed = data.getNeededSlotsUser() - startAt;
        int[] stages = data.getSlotStages();
        String[] tooltips = data.getSlotStagesToolTips();
        for (int i = 0; i < freeClosed; i++) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.FREE_CLOSED);
            slotView.setNeededStage(stages[startAt + i]);
            slotView.setTooltip(tooltips[startAt + i]);
            actors.add(slotView);
        }
    }

    private void addUserPremium(Array<Actor> actors) {
        int maxSlots = data.getMaxAvailablePremiumSlots();
        int[] neededStage = data.getSlotStagesPremium();
        String[] tooltips = data.getSlotStagesPremiumToolTips();
        // i serves both as the premium slot number and as the index into the stage and tooltip
        // arrays, so the arrays need maxSlots entries.
        for (int i = 0; i < maxSlots; i++) {
            // skip slots that are already bought
            if (i >= data.getBoughtPremiumSlots()) {
                RemisenSlotView slotView;
                //check if stage not available but premium exists
                if (neededStage[i] > data.getUserLevel()) {
                    slotView = new RemisenSlotView(RemisenSlotType.PREMIUM_UNAVAILABLE);
                    slotView.setNeededStage(neededStage[i]);
                    slotView.setTooltip(tooltips[i]);
                } else {
                    slotView = new RemisenSlotView(RemisenSlotType.PREMIUM_AVAILABLE);
                    slotView.setPremiumCosts(data.getSlotPremiumPrice());
                    slotView.setParentScreen(parentScreen);
                }
                actors.add(slotView);
            }
        }
    }

    private void addTeamVehicles(Array<Actor> actors) {
        for (OwnVehicle vehicle : data.getTeamVehicles()) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.VEHICLE);
            slotView.setVehicle(vehicle);
            slotView.setParentScreen(parentScreen);
            actors.add(slotView);
        }
    }

    private void addTeamEmpty(Array<Actor> actors) {
        // Same count as for user slots, using the team slot total and the team vehicle list.
        int emptyTeamVehicles = data.getUserSlotsTeam() - data.getTeamVehicles().size;

        for (int i = 0; i < emptyTeamVehicles; i++) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.OWNED_BUT_EMPTY_TEAM);
            slotView.setParentScreen(parentScreen);
            actors.add(slotView);
        }

    }

    private void addTeamFreeClosed(Array<Actor> actors) {
        // Locked team slots are indexed from the number of open team slots; stage numbers come
        // from the same array as the user slots, tooltips from the team array.
        int openTeam = data.getUserSlotsTeam();
        int freeTeamClosed = data.getNeededSlotsTeam() - openTeam;
        int[] stages = data.getSlotStages();
        String[] tooltips = data.getSlotStagesTeamToolTips();
        for (int i = 0; i < freeTeamClosed; i++) {
            RemisenSlotView slotView = new RemisenSlotView(RemisenSlotType.FREE_CLOSED_TEAM);
            slotView.setNeededStage(stages[openTeam + i]);
            slotView.setTooltip(tooltips[openTeam + i]);
            actors.add(slotView);
        }

    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_LAB.getAsRegion();
    }

    @Override
    public boolean isAllowed() {
        if (Main.getGameInstance().tutorialActive()) {
            // During the tutorial the tab is refused once the step has reached
            // TECHLAB_ORDER_RUNNING or any later step, judged by enum declaration order.
            if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep().ordinal() >= KaschiSteps.TECHLAB_ORDER_RUNNING.ordinal())
                return false;
        }
        return true;
    }
}
