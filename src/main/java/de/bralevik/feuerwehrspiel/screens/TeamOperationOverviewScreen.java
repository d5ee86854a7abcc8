/*
 * Builds the team operation overview as a tab screen whose tabs depend on which of three task
 * states is active, checked in a fixed order: registration timer, then operation timer, then
 * operation text. If none of them is active, no tabs are added. Whether the screen can be queued
 * also depends on the registration timer, and the done, failed and cancelled callbacks each only
 * clear delayedTransition.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs.TeamOperationHistoryTab;
import de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs.TeamOperationOverviewTab;
import de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs.TeamOperationRankingTab;
import de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs.TeamOperationMemberTab;
import de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs.TeamOperationRegisterTab;
import de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs.TeamOperationRewardTab;

public class TeamOperationOverviewScreen extends TabScreen {

    public TeamOperationOverviewScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Opens the team operation overview at a certain tab.
     *
     * @param initJumpTo index of the tab shown at startup
     */
    public TeamOperationOverviewScreen(int initJumpTo) {
        super(true);
        // The index points into the tab list of the current phase, so the same number can mean
        // different tabs. Index 0 is the register tab during registration, the overview tab while
        // the operation timer runs, and the reward tab in the text phase.
        this.initJumpTo = initJumpTo;
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    // the shown tabs depend on the current phase of the team operation
    private void addTabs() {
        // Because these are else-if checks, only the first active phase in this order decides the
        // tabs, even if several tasks report active.
        if (Tasks.TEAM_OPERATION_REGISTER_TIMER.isActive()) {
            addTab(new TeamOperationRegisterTab(this));
            addTab(new TeamOperationRewardTab(this));
            addTab(new TeamOperationMemberTab(this));
        } else if (Tasks.TEAM_OPERATION_TIMER.isActive()) {
            addTab(new TeamOperationOverviewTab(this));
            addTab(new TeamOperationRewardTab(this));
            addTab(new TeamOperationMemberTab(this));
            addTab(new TeamOperationRankingTab(this));
            addTab(new TeamOperationHistoryTab(this));
        } else if (Tasks.TEAM_OPERATION_TEXT.isActive()) {
            addTab(new TeamOperationRewardTab(this));
            addTab(new TeamOperationMemberTab(this));
            addTab(new TeamOperationRankingTab(this));
            addTab(new TeamOperationHistoryTab(this));
        }
    }

    @Override
    public boolean placeableInQueue() {
        // While registration is running, this screen cannot be placed in the queue.
        return !Tasks.TEAM_OPERATION_REGISTER_TIMER.isActive();
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Success, failure and cancellation all reset the flag in the same way, so the request's
        // outcome does not change how it ends.
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

}
