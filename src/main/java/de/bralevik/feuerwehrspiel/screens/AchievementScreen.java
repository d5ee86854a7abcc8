/*
 * Builds a two-tab achievement screen and hands itself to the game instance for display. The first
 * tab lists open achievements and is linked to the ACHIEVEMENT task; the second lists completed
 * ones. Each network callback clears the inherited delayedTransition flag, whether the request was
 * done, failed or cancelled.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.achievementsscreentabs.DoneAchievementsTab;
import de.bralevik.feuerwehrspiel.screens.achievementsscreentabs.OpenAchievementsTab;

public class AchievementScreen extends TabScreen {

    public AchievementScreen() {
        super(true);
        // Tabs are added before newScreen, so the screen is complete when it is handed over.
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        addTab(new OpenAchievementsTab(this).linkTask(Tasks.ACHIEVEMENT));
        addTab(new DoneAchievementsTab(this));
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
