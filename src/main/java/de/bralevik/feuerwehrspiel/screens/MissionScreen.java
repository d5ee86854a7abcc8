/*
 * Fire-station tab screen with a mission tab and a daily-goal tab, which registers itself with the
 * game instance once both tabs are added. It keeps the mission tab in a field so done() and
 * closeAd() can forward to it; closing an ad reloads that tab.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.screens.missionscreentabs.DailyGoalTab;
import de.bralevik.feuerwehrspiel.screens.missionscreentabs.MissionTab;

public class MissionScreen extends TabScreen {
    private MissionTab missionTab;

    public MissionScreen() {
        super(true);

        locationName = "Feuerwache";

        missionTab = new MissionTab(this);
        addTab(missionTab);

        addTab(new DailyGoalTab(this));

        Main.getGameInstance().newScreen(this);
    }

    public void done() {
        missionTab.done();
    }

    @Override
    public void closeAd() {
        missionTab.reload();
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
