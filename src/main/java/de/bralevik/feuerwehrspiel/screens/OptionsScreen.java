/*
 * Options screen made of tabs that are added in a fixed order, after which the screen registers
 * itself with the game instance. The second constructor sets initJumpTo first, so it is in place
 * before the tabs are added and the screen is registered.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.AccountOption;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.GameOption;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.LinkOption;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.SupportOption;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.TransactionHistory;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.UserOption;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.VacationOption;

/**
 * Optionsscreen with tabs
 */
public class OptionsScreen extends TabScreen {

    public OptionsScreen() {
        super(true);
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    public OptionsScreen(int initJumpTo) {
        super(true);
        this.initJumpTo = initJumpTo;
        addTabs();
        Main.getGameInstance().newScreen(this);
    }

    /**
     * The link tab appears only while the account is unlinked, so the position of every later tab
     * shifts by one depending on the link state.
     */
    private void addTabs() {
        addTab(new AccountOption(this));
        if(!PrefHandler.getInstance().isAccountLinked()) addTab(new LinkOption(this));
        addTab(new GameOption(this));
        addTab(new UserOption(this));
        addTab(new VacationOption(this));
        addTab(new SupportOption(this));
        addTab(new TransactionHistory(this));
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
