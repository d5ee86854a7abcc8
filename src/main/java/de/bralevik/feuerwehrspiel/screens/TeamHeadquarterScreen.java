/*
 * Builds the team headquarter as a tab screen with six tabs added in a fixed order, then passes
 * the finished screen to the game's newScreen. Both constructors run the same sequence; the second
 * only stores the starting tab index before the tabs are added.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.AssistanceTab;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.MemberStatsTab;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.MemberTab;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.OverviewTab;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.PayhistoryTab;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.ProfileTab;

public class TeamHeadquarterScreen extends TabScreen {

    public TeamHeadquarterScreen() {
        super(true);
        addTabs();
        // newScreen comes after addTabs, so the game receives the screen with all tabs already
        // attached.
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Opens the team headquarter at a certain tab.
     *
     * @param initJumpTo index of the tab shown at startup
     */
    public TeamHeadquarterScreen(int initJumpTo) {
        super(true);
        this.initJumpTo = initJumpTo;
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * The order here fixes the indices that initJumpTo refers to: 0 is the overview tab and 5 the
     * profile tab.
     */
    private void addTabs() {
        addTab(new OverviewTab(this));
        addTab(new MemberTab(this));
        addTab(new MemberStatsTab(this));
        addTab(new AssistanceTab(this));
        addTab(new PayhistoryTab(this));
        addTab(new ProfileTab(this));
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
