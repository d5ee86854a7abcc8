/*
 * Loads the tech lab data from the server and only then builds and shows the tabbed screen, so
 * construction itself never displays anything. The single TECHLAB_VIEW response fills the vehicles
 * list, which feeds the "all" tab directly and five category tabs filtered by numeric type. An
 * eighth tab for orders gets no vehicle list and is tied to the vehicle order tasks. Request
 * outcome callbacks only clear the delayed-transition flag, and showing the screen asks the game
 * whether one of three tutorial steps is due.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.OwnVehicleTab;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;

/**
 * Screen for the tech lab, showing own vehicles, available vehicles and orders
 */
public class TechLabScreen extends TabScreen {
    /**
     * List of available Vehicle data
     */
    private Array<TechLabVehicle> vehicles;

    /**
     * Flag if ads are avaible
     */
    public boolean isCanWatchAd = false;

    /**
     * Constructor. Jumps to TechLab Overview
     */
    public TechLabScreen() {
        super(true);
        // Nothing is shown here; the screen is handed to the game only from the response handler
        // in load.
        load();
    }

    /**
     * Constructor. Jumps to a specific tab
     * @param initJumpTo tab to jump to
     */
    public TechLabScreen(int initJumpTo) {
        super(true);
        // Set before load so the jump target is already in place when the response builds the tabs
        // and shows the screen.
        this.initJumpTo = initJumpTo;
        load();
    }

    public void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType request, Object payload) {
                // The listener ignores any other request type, so tabs are only built from a tech
                // lab view response.
                if (request == NetworkConstants.RequestType.TECHLAB_VIEW) {
                    vehicles = JsonParser.parseTechLabData(response);
                    String help = JsonParser.checkHelp(response, false);

                    // Tabs are added before newScreen, so they exist by the time the screen is
                    // shown.
                    addTabs(help);
                    Main.getGameInstance().newScreen(TechLabScreen.this);

                    // The flag keeps its default of false when the response lacks the key; it is
                    // read after newScreen has already been called.
                    if (response.has("can_watch_vehicle")) {
                        isCanWatchAd = response.getBoolean("can_watch_vehicle");
                    }
                }
            }
        }, true);
    }

    /**
     * Adds the tabs to the TechLabScreen
     *
     * @param help optional help text which will be displayed
     */
    private void addTabs(String help) {
        addTab(new OwnVehicleTab(this, true).tabIconForTutorial(TutorialActor.TECHLAB_TAB_OWN));
        // While the tutorial is active the all-vehicles tab gets an empty list instead of the
        // parsed vehicles.
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_ALL, Main.getGameInstance().tutorialActive() ? new Array<TechLabVehicle>() : vehicles, false, "Alle", help));
        // Type numbers 1 to 5 select the vehicles for each category tab, in the order lead, fire,
        // technical, environment/breathing, special.
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_LEAD, getVehiclesOfType(1), false, "Einsatzleitung", help));
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_FIRE, getVehiclesOfType(2), false, "Brandbekämpfung", help).tabIconForTutorial(TutorialActor.TECHLAB_TAB_FIRE));
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_TECHNIC, getVehiclesOfType(3), false, "Technische Hilfeleistung", help));
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_UA, getVehiclesOfType(4), false, "Umwelt-/Atemschutz", help));
        addTab(new VehicleTab(this, AtlasTexture.ICON_CARTYPE_SPEZIAL, getVehiclesOfType(5), false, "Spezialgerät", help));
        // The order tab takes null in place of a vehicle list and true for the flag the other tabs
        // set to false.
        addTab(new VehicleTab(this, AtlasTexture.ICON_SHOP, null, true, "Bestellung", help).linkTask(Tasks.VEHICLE_ORDER, Tasks.VEHICLE_READY).tabIconForTutorial(TutorialActor.TECHLAB_TAB_ORDER));
    }

    /**
     * Filters vehicles by type
     *
     * @param type type of vehicles
     * @return List of vehicle with given type
     */
    private Array<TechLabVehicle> getVehiclesOfType(int type) {
        // Linear pass that keeps server order; a type with no matches yields an empty array, not
        // null, so every category tab gets a list.
        Array<TechLabVehicle> result = new Array<>();
        for (TechLabVehicle vehicle : this.vehicles) {
            if (vehicle.getType() == type) {
                result.add(vehicle);
            }
        }
        return result;
    }

    @Override
    public void done(NetworkConstants.RequestType request) {
        // Each request outcome, whether done, failed or cancelled, clears the same flag.
        this.delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType request) {
        this.delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType request) {
        this.delayedTransition = false;
    }

    @Override
    public void show() {
        super.show();
        Main.getGameInstance().checkIfKaschiNeeded(this.tutorialStage, KaschiSteps.TECHLAB_PRE_ORDER_START, KaschiSteps.TECHLAB_ORDER_RUNNING, KaschiSteps.TECHLAB_LEAVE);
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
