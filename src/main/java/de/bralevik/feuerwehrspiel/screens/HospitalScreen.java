/*
 * Tabbed hospital screen with a set tab and a gift exchange tab. The constructor adds both tabs
 * before handing itself to the game, so they exist when the screen is shown.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.screens.hospitalscreentabs.HospitalGiftExchangeTab;
import de.bralevik.feuerwehrspiel.screens.hospitalscreentabs.HospitalSetTab;

public class HospitalScreen extends TabScreen {

    public HospitalScreen() {
        super(true);
        addTabs();

        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        addTab(new HospitalSetTab(this));
        addTab(new HospitalGiftExchangeTab(this));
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
