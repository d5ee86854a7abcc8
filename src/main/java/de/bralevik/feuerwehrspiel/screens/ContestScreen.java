/*
 * Builds the contest screen's tabs and hands the finished screen to the game instance. The tabs
 * run in this order: view, team, highscore, rewards, history, log. The team tab appears only when
 * the player is in a team. Each network callback clears the inherited delayedTransition flag,
 * whatever the outcome.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.HighscoreContestTab;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.HistoryContestTab;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.LogContestTab;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.RewardsContestTab;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.TeamContestTab;
import de.bralevik.feuerwehrspiel.screens.contestscreentabs.ViewScreenTab;

public class ContestScreen extends TabScreen {

    public ContestScreen() {
        super(true);
        // Tabs are added before newScreen, so they exist when the screen is shown.
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        addTab(new ViewScreenTab(this));

        // Team membership is read once, at construction. A later change does not add or remove the
        // tab on this instance.
        if (OverlayDataHandler.getInstance().isInTeam()) {
            addTab(new TeamContestTab(this));
        }

        addTab(new HighscoreContestTab(this));
        addTab(new RewardsContestTab(this));
        addTab(new HistoryContestTab(this));
        addTab(new LogContestTab(this));
    }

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
