package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.offlinetutorial.views.TutorialFinger;
import de.bralevik.feuerwehrspiel.ui.PairSelectBox;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RegisterTest {

    /**
     * Registering on the landing page: avatar, job, state, station and name; an empty and a taken
     * name are refused; terms and policy accepted, REGISTER, then the offline tutorial, followed
     * to its end with every avatar and vehicle image drawn, hands over to the online game's main
     * menu.
     */
    @Test
    public void registerAndTutorial() throws Exception {
        DesktopGame.register("Vergeben");
        try (DesktopGame game = DesktopGame.start(null)) {
            game.waitForScreen(LandingScreen.class);
            game.clickText("Registrieren");
            game.waitForText("Wähle deinen Avatar");
            game.clickText("Weiter");
            game.waitForText("Wähle deinen Berufsstand");

            game.clickText("Weiter");
            game.waitForText("Der Benutzername ist zu kurz.");

            TextField name = game.call(() -> game.find(TextField.class, f -> "Name".equals(f.getMessageText())));
            game.click(name);
            game.type("Vergeben");
            game.clickText("Weiter");
            game.waitForText("Dieser Spielername ist bereits vergeben.");

            game.call(() -> {
                name.setText("Florian");
                game.find(SelectBox.class, b -> b.getItems().size == 16).setSelectedIndex(1);
                return null;
            });
            PairSelectBox station = game.call(() -> game.find(PairSelectBox.class, b -> true));
            game.waitFor(() -> game.call(() -> station.getItems().size) > 1);
            game.call(() -> {
                station.setSelectedIndex(2);
                return null;
            });
            game.clickText("Weiter");

            game.clickText("Zustimmung AGB und weiter");
            game.waitForText("Datenschutz");
            game.call(() -> {
                ScrollPane text = game.find(ScrollPane.class, p -> true);
                text.setScrollPercentY(1);
                return null;
            });
            game.clickText("Ich willige ein");

            game.waitFor(() -> game.call(() -> Main.getGameInstance().tutorialActive()));
            // The game's log (what it caught and printed) while the tutorial runs: its duel
            // opponents' avatars build (AvatarTextureBuilder) and its tech lab finds each
            // vehicle's region.
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    err.write(b);
                    log.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    err.write(b, off, len);
                    log.write(b, off, len);
                }
            }, true));
            try {
                followTutorial(game);
            } finally {
                System.setErr(err);
            }
            for (String line : log.toString(StandardCharsets.UTF_8).split("\n")) {
                assertFalse(line, line.contains("ArrayIndexOutOfBoundsException") || line.contains("nicht gefunden"));
            }
            game.waitForScreen(MainMenuScreen.class);
            assertEquals("Florian", game.call(() -> OverlayDataHandler.getInstance().getUsername()));
            // The premium spent in the tutorial (finishing early) is taken from the account.
            assertTrue(game.call(() -> OverlayDataHandler.getInstance().getPremium()) < 25);
        }
    }

    /**
     * Clicks what Kaschi's finger points at until the tutorial has ended.
     */
    private static void followTutorial(DesktopGame game) throws Exception {
        Field target = TutorialFinger.class.getDeclaredField("toShow");
        target.setAccessible(true);
        long end = System.currentTimeMillis() + 480_000;
        Object seen = null;
        while (game.call(() -> Main.getGameInstance().tutorialActive())) {
            // A finger is followed once it has stayed a second, as a person would: dialogs
            // have flown in by then.
            TutorialFinger finger = game.call(() -> Main.getGameInstance().getCurrentScreen().isInTransition() ? null : game.find(TutorialFinger.class, f -> true));
            if (finger != null && finger == seen) {
                Actor pointed = (Actor) target.get(finger);
                game.click(pointed);
                finger = null;
            }
            seen = finger;
            Thread.sleep(1000);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("tutorial stuck at " + game.call(() -> Main.getGameInstance().getOfflineTutorialController().getKaschiStep()));
            }
        }
    }
}
