/*
 * Tab screen with six ranking tabs that are added in a fixed order. The constructor adds the tabs
 * and then immediately hands the screen to the game through newScreen.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.BeefRankTab;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.FederalStateDepartmentRankTab;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.FederalStateRankTab;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.FriendRankTab;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.TeamRankTab;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.UserRankTab;

public class RankingScreen extends TabScreen {

    public RankingScreen() {
        super(true);

        addTab(new UserRankTab(this));
        addTab(new TeamRankTab(this));
        addTab(new FriendRankTab(this));
        addTab(new FederalStateRankTab(this));
        addTab(new FederalStateDepartmentRankTab(this));
        addTab(new BeefRankTab(this));

        // This runs inside the constructor, once every tab exists.
        Main.getGameInstance().newScreen(this);

    }

    public RankingScreen(int initJumpTo){
        this();
        // This assignment runs after this() has already called newScreen, so initJumpTo is set
        // only after the screen was handed over.
        this.initJumpTo = initJumpTo;
    }

    public boolean hasTransition() {
        return true;
    }

    public boolean placeableInQueue(){
        return true;
    }

}
