/*
 * A tab screen that adds a personal and an overall statistics tab, each given this screen, in that
 * order, and then passes itself to the game instance's newScreen at the end of the constructor.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.screens.statisticscreentabs.OverallStatisticsTab;
import de.bralevik.feuerwehrspiel.screens.statisticscreentabs.PersonalStatisticsTab;

public class StatisticsScreen extends TabScreen {

    public StatisticsScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {

        addTab(new PersonalStatisticsTab(this));


        addTab(new OverallStatisticsTab(this));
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
