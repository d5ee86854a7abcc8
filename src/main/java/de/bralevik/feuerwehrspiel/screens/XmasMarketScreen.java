/*
 * Builds a tabbed Christmas market screen and registers it with the game as soon as it is
 * constructed. The toboggan, water duty and rewards tabs are added only while the Christmas event
 * is not in its post-event phase, while ranking and history are always added.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs.TobogganHistoryTab;
import de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs.TobogganRankingTab;
import de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs.TobogganRewardsTab;
import de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs.TobogganTab;
import de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs.WaterDutyTab;

public class XmasMarketScreen extends TabScreen {

    public XmasMarketScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Stores the requested tab index in initJumpTo before any tab is added.
     */
    public XmasMarketScreen(int jumpToTab) {
        super(true);
        initJumpTo = jumpToTab;
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        if (!Tasks.GLOBAL_EVENT_XMAS.isPostEvent()) {
            addTab(new TobogganTab(this));
            addTab(new WaterDutyTab(this).linkTask(Tasks.XMAS_DUTY));
            addTab(new TobogganRewardsTab(this));
        }
        addTab(new TobogganRankingTab(this));
        addTab(new TobogganHistoryTab(this));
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
