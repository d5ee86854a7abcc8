/*
 * Season screen made of six tabs. The constructor adds them, then registers the screen with the
 * game, and the request callbacks clear the delayedTransition flag. The order of the tabs here
 * fixes the index each one gets for showTab and getTabAtIndex.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonDailyWinnerTab;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonHighscoreTab;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonPointsTab;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonRewardsTab;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonVideoTab;
import de.bralevik.feuerwehrspiel.screens.seasonscreentabs.SeasonViewTab;

public class SeasonScreen extends TabScreen {

    public SeasonScreen() {
        super(true);
        addTabs();
        // Runs after addTabs, so the screen reaches the game with all six tabs in place.
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        addTab(new SeasonViewTab(this));
        addTab(new SeasonRewardsTab(this));
        addTab(new SeasonHighscoreTab(this));
        addTab(new SeasonVideoTab(this));
        addTab(new SeasonPointsTab(this));
        addTab(new SeasonDailyWinnerTab(this));
    }


    /**
     * Done, failed and cancelled all clear delayedTransition alike, so the flag drops whatever the
     * request outcome.
     */
    @Override
    public void done(NetworkConstants.RequestType request) {
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType request) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType request) {
        delayedTransition = false;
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
