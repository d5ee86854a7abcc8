package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;

import org.junit.Test;

public class LoginTest {

    /**
     * A registered account logs in on the landing page: LOGIN opens the session, the AJAX refresh
     * fills the overlay and the main menu shows; the account is saved.
     */
    @Test
    public void loginShowsMainMenu() throws Exception {
        try (DesktopGame game = DesktopGame.loggedIn()) {
            MainMenuScreen menu = game.waitForScreen(MainMenuScreen.class);
            assertTrue(game.call(() -> OverlayDataHandler.getInstance().getUsername()).startsWith("Spieler"));
            assertEquals("20.000", game.call(() -> OverlayDataHandler.getInstance().getCredits()));
            assertTrue(game.call(() -> PrefHandler.getInstance().hasSavedLoginData()));
            assertTrue(game.call(() -> menu.getStageContentHolder().hasChildren()));
        }
    }
}
