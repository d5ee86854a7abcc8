/*
 * Shop and inventory screen with five tabs: shop, character, two locker tabs titled "Ausrüstung"
 * and "Hilfsmittel" that differ in their booster flag, and bank. Both constructors add the tabs
 * and hand the screen to the game, and the second also sets initJumpTo first. Every request
 * outcome clears delayedTransition.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.BankTab;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.CharacterTab;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.LockerTab;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.ShopTab;

public class ShopInventoryScreen extends TabScreen {

    public ShopInventoryScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    public ShopInventoryScreen(int initJumpTo) {
        super(true);
        // Set before addTabs and newScreen, so the value is in place when the screen is handed to
        // the game.
        this.initJumpTo = initJumpTo;
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    private void addTabs() {
        // Only the shop tab gets a tutorial actor, which is registered with its button when that
        // button is created.
        addTab(new ShopTab(this).tabIconForTutorial(TutorialActor.INVENTORY_TAB_SHOP));
        addTab(new CharacterTab(this));
        addTab(new LockerTab(this, "Ausrüstung").setBooster(false));
        addTab(new LockerTab(this, "Hilfsmittel").setBooster(true));
        addTab(new BankTab(this));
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
