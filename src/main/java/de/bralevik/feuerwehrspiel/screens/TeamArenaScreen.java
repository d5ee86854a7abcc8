package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.TeamFightHistoryTab;
import de.bralevik.feuerwehrspiel.screens.teamarenascreentabs.TeamFightActiveTab;
import de.bralevik.feuerwehrspiel.screens.teamarenascreentabs.TeamFightStartTab;

/**
 * Zeigt die Team Arena
 */
public class TeamArenaScreen extends TabScreen {

    /**
     * Erstellt einen neuen Screen, welcher die Team Arena anzeigt
     */
    public TeamArenaScreen() {
        super(true);

        // Tabs are added before newScreen because build creates one button for each tab already
        // added.
        addTabs();

        Main.getGameInstance().newScreen(this);
    }

    /**
     * Fügt alle Tabs ein und zeigt den Screen an
     *
     * @param startIndex Index des Tabs der zuerst gezeigt werden soll
     */
    public TeamArenaScreen(int startIndex) {
        super(true);

        // Range-checked only in initFirst. An index without a tab falls back to 0.
        initJumpTo = startIndex;

        addTabs();

        Main.getGameInstance().newScreen(this);
    }

    /**
     * Fügt alle Tabs dem TabScreen hinzu
     */
    private void addTabs() {
        // The order here fixes the indexes used by startIndex: 0 start, 1 active fights, 2
        // history.
        addTab(new TeamFightStartTab(this));
        addTab(new TeamFightActiveTab(this, true).linkTask(Tasks.TEAMFIGHT));
        addTab(new TeamFightHistoryTab(this));
    }

    public void load() {
    }

    @Override
    public void done(RequestType type) {

    }

    @Override
    public void failed(RequestType type) {

    }

    @Override
    public void cancelled(RequestType type) {

    }

    @Override
    public void response(JsonValue json, NetworkConstants.RequestType type, Object arg) {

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
