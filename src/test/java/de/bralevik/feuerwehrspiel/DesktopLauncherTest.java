package de.bralevik.feuerwehrspiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.bralevik.feuerwehrspiel.enums.LandingPageState;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.screens.LoadingScreen;
import de.bralevik.feuerwehrspiel.screens.SplashScreen;

import org.junit.Test;

public class DesktopLauncherTest {

    /**
     * The desktop start creates Main and goes through the splash and loading screens, fed by the
     * server stand-in, to the landing page.
     */
    @Test
    public void startReachesLandingPage() throws Exception {
        try (DesktopGame game = DesktopGame.start(null)) {
            assertSame(game.main(), Main.getGameInstance());
            game.waitForScreen(SplashScreen.class);
            game.waitForScreen(LoadingScreen.class);
            LandingScreen landing = game.waitForScreen(LandingScreen.class);
            assertEquals(LandingPageState.FRONT, landing.state);
            assertTrue(game.call(() -> landing.getStageContentHolder().hasChildren()));
        }
    }
}
