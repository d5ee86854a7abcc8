/*
 * Shows three world operation tabs, in view, initial and highscore order, and hands itself to the
 * game straight from either constructor, with no server load first. It may only be queued while
 * the world operation global event task is inactive, and each request outcome clears the
 * delayed-transition flag.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs.WorldOperationHighscoreTab;
import de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs.WorldOperationInitialTab;
import de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs.WorldOperationViewTab;

public class WorldOperationOverviewScreen extends TabScreen {

    /**
     * Constructor. Adds the tabs and shows the screen
     */
    public WorldOperationOverviewScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Constructor. Jumps to a specific tab
     *
     * @param initJumpTo tab to which should been jumped
     */
    public WorldOperationOverviewScreen(int initJumpTo) {
        super(true);
        // Must be set before the tabs are added and the screen is shown, so the jump target is
        // already in place when it appears.
        this.initJumpTo = initJumpTo;

        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Adds all available tabs
     */
    private void addTabs() {
        addTab(new WorldOperationViewTab(this));
        addTab(new WorldOperationInitialTab(this));
        addTab(new WorldOperationHighscoreTab(this));
    }

    @Override
    public boolean placeableInQueue() {
        // Queuing is refused whenever the world operation task reports active.
        return !Tasks.GLOBAL_EVENT_WORLD_OPERATION.isActive();
    }

    @Override
    public void done(NetworkConstants.RequestType request) {
        this.delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType request) {
        this.delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType request) {
        this.delayedTransition = false;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }
}
