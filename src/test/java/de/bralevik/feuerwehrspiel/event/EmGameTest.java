package de.bralevik.feuerwehrspiel.event;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.EmGameScreen;
import de.bralevik.feuerwehrspiel.screens.EmGameWaterScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.emgame.Fire;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/**
 * The EM game in one logged-in game, reached through its task and EMDialog: the stadium's fires
 * are put out with the tank's water, the water duty fills the tank, the ranking lists players.
 */
public class EmGameTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{},\"globalEvents\":["
                + EventScreensTest.event(30, "EM 2020", "Das EM-Spiel") + "]}");
        game = DesktopGame.loggedIn("{\"premium\":100}");
    }

    @AfterClass
    public static void stop() throws Exception {
        try {
            if (game != null) game.close();
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{},\"globalEvents\":" + EventScreensTest.DEFAULT_EVENTS + "}");
        }
    }

    @Before
    public void toMainMenu() throws Exception {
        MainMenuScreen menu = game.call(MainMenuScreen::new);
        Ui.waitFor(game, () -> game.main().getCurrentScreen() == menu);
    }

    private static Group root() {
        return game.main().getCurrentScreen().getFrontStage().getRoot();
    }

    private static void click(Actor actor) throws Exception {
        game.call(() -> {
            Ui.click(actor);
            return null;
        });
    }

    /** EMDialog's header images: 0 the water duty, 1 the stadium. */
    private static void openFromDialog(int image) throws Exception {
        Ui.click(game, Tasks.GLOBAL_EVENT_EM2020);
        Ui.waitForText(game, "Stadion: lösch die Feuer");
        click(game.call(() -> {
            ArrayList<FramedImage> images = new ArrayList<>();
            for (FramedImage framed : Ui.find(root(), FramedImage.class, new ArrayList<>())) {
                if (!framed.getListeners().isEmpty()) images.add(framed);
            }
            return images.get(image);
        }));
    }

    private static void toStadium() throws Exception {
        openFromDialog(1);
        game.waitForScreen(EmGameScreen.class);
        // The screen builds again once the window has turned to landscape.
        Thread.sleep(2000);
        if (game.call(() -> Ui.label(root(), "Verstanden")) != null) {
            Ui.click(game, "Verstanden");
            Ui.waitFor(game, () -> Ui.label(root(), "Verstanden") == null);
        }
    }

    /** A shot at the stands costs 100 litres and puts out a fire. */
    @Test
    public void firesArePutOut() throws Exception {
        toStadium();
        Ui.waitForText(game, "Wasser im Tank");
        click(game.call(() -> Ui.field(root())));
        Ui.waitFor(game, () -> Ui.label(root(), "0 / 10") == null && Ui.label(root(), " / 10") != null);
    }

    /** Fires that burn out and leave free their effects' textures: the count does not grow with each fire. */
    @Test
    public void goneFiresFreeTextures() throws Exception {
        toStadium();
        Ui.waitForText(game, "Wasser im Tank");
        // Five rows keep a fire each; a row's next fire is loaded 2 s before its old one leaves,
        // so while gone fires free their textures the count is at most 5 above the start.
        int start = game.call(Texture::getNumManagedTextures);
        Set<Fire> seen = new HashSet<>();
        game.waitFor(() -> game.call(() -> {
            seen.addAll(Ui.find(root(), Fire.class, new ArrayList<>()));
            return seen.stream().filter((fire) -> fire.getStage() == null).count() >= 8;
        }));
        int now = game.call(Texture::getNumManagedTextures);
        assertTrue("textures " + start + " -> " + now + " after 8 fires left", now - start <= 5);
    }

    /** A water duty, finished early with premium, fills the stadium's tank. */
    @Test
    public void waterDutyFillsTank() throws Exception {
        openFromDialog(0);
        game.waitForScreen(EmGameWaterScreen.class);
        int premium = game.call(() -> OverlayDataHandler.getInstance().getPremium());
        Ui.click(game, "Starten");
        Ui.waitForText(game, "Dienst läuft:");
        Ui.click(game, "Beenden");
        Ui.waitForText(game, "Starten");
        Ui.waitFor(game, () -> OverlayDataHandler.getInstance().getPremium() < premium);
        game.call(MainMenuScreen::new);
        game.waitForScreen(MainMenuScreen.class);
        toStadium();
        // 1000 litres at the start, maybe one shot less, and the duty's 500.
        Ui.waitFor(game, () -> Ui.texts(root()).stream().anyMatch((text) -> text.trim().matches("1[.,][45]00")));
    }

    /** The ranking lists the players by fires put out. */
    @Test
    public void rankingLists() throws Exception {
        toStadium();
        click(game.call(() -> Ui.icon(root(), AtlasTexture.ICON_RANK)));
        Ui.waitForText(game, "Wache Nord");
        Ui.waitForText(game, "Florian 12");
    }
}
