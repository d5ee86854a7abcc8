/*
 * Shows the drill screen as three tabs, one each for dexterity, intelligence and strength. load()
 * fetches the drill data, reads the help text, builds the tabs and only then registers the screen.
 * After that, any drill-related reply, whether from start, cancel, finish, a plain refetch or the
 * reload after an ad closes, is parsed again and pushed into the existing tabs instead of
 * rebuilding the screen. All three tabs read the same shared DrillScreenData.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillData;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillScreenData;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.drillscreentabs.DrillTab;

public class DrillScreen extends TabScreen {

    private DrillScreenData drillScreenData;
    /**
     * These stay null until addTabs() runs inside the first response.
     */
    private DrillTab dexterity, intelligence, strength;


    public DrillScreen() {
        super(true);
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.DRILL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonData, NetworkConstants.RequestType type, Object extras) {
                if (type == NetworkConstants.RequestType.DRILL) {
                    drillScreenData = JsonParser.parseDrillData(jsonData);
                    // The help text is read once here and passed to every tab; reload() does not
                    // read it again.
                    String help = JsonParser.checkHelp(jsonData, false);
                    addTabs(help);
                    Main.getGameInstance().newScreen(DrillScreen.this);
                }
            }
        }, true);
    }

    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.DRILL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonData, NetworkConstants.RequestType type, Object extras) {
                if (type == NetworkConstants.RequestType.DRILL) {
                    drillScreenData = JsonParser.parseDrillData(jsonData);
                    // The existing tabs are updated in place, so reloading does not add them a
                    // second time.
                    updateTabs();
                }
            }
        }, true);
    }

    private void updateTabs() {
        // The null checks cover replies that arrive before the first load has created the tabs.
        if (dexterity != null) {
            dexterity.update(drillScreenData);
        }
        if (intelligence != null) {
            intelligence.update(drillScreenData);
        }
        if (strength != null) {
            strength.update(drillScreenData);
        }

    }

    private void addTabs(String help) {
        Array<DrillData> data = drillScreenData.getData();
        // Opens the screen on the first drill whose end time is positive. Example: end times 0,
        // 500, 300 set initJumpTo to 1, the intelligence tab. If no end time is positive,
        // initJumpTo is left unchanged.
        for (int i = 0; i < data.size; i++) {
            if (data.get(i).getEndtime() > 0) {
                initJumpTo = i;
                break;
            }
        }
        // The index passed to each tab (0, 1, 2) matches the order of the drill entries scanned
        // above and the order the tabs are added below, so initJumpTo points at the right tab.
        dexterity = (DrillTab) new DrillTab(this, AtlasTexture.ICON_DEXTERITY, 0, drillScreenData, "Geschicklichkeit", help).linkTask(Tasks.DEX_DRILL_ACTIVE);
        intelligence = (DrillTab) new DrillTab(this, AtlasTexture.ICON_INTELLIGENCE, 1, drillScreenData, "Intelligenz", help).linkTask(Tasks.INT_DRILL_ACTIVE);
        strength = (DrillTab) new DrillTab(this, AtlasTexture.ICON_STRENGTH, 2, drillScreenData, "Stärke", help).linkTask(Tasks.STR_DRILL_ACTIVE);
        addTab(dexterity);
        addTab(intelligence);
        addTab(strength);
    }

    @Override
    public void response(JsonValue jsonData, NetworkConstants.RequestType type, Object additional) {
        // Only drill request types are handled; every other reply this screen gets is ignored.
        if (type == NetworkConstants.RequestType.DRILL || type == NetworkConstants.RequestType.DRILL_START || type == NetworkConstants.RequestType.DRILL_CANCEL || type == NetworkConstants.RequestType.DRILL_FINISH) {
            drillScreenData = JsonParser.parseDrillData(jsonData);
            updateTabs();
        }
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Every request outcome (finished, failed or cancelled) clears the inherited
        // delayedTransition flag.
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void closeAd() {
        reload();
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
