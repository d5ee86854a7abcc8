package de.bralevik.feuerwehrspiel.event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.BunnyHuntingScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.WeaponSlot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;


/**
 * The Easter bunny hunt in one logged-in team game: the team chases the stage's target, an
 * emptied weapon is refilled, the ranking and history dialogs list the teams and members.
 */
public class HuntingTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{},\"globalEvents\":["
                + EventScreensTest.event(23, "Osterjagd", "Verjage die Osterhasen") + "]}");
        game = DesktopGame.loggedIn("{\"team\":true,\"premium\":100}");
        Ui.click(game, Tasks.GLOBAL_EVENT_EASTER_HUNTING);
        game.waitForScreen(BunnyHuntingScreen.class);
        // The screen builds again once the window has turned to landscape; the tutorial shows
        // until it is confirmed.
        Thread.sleep(2000);
        Ui.click(game, "Verstanden");
        Ui.waitFor(game, () -> Ui.label(root(), "Verstanden") == null && Ui.label(root(), "0 / 20") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        try {
            if (game != null) game.close();
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{},\"globalEvents\":" + EventScreensTest.DEFAULT_EVENTS + "}");
        }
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

    /** Shots on the field are reported; the team's chases come back over the socket. */
    @Test
    public void shotsChaseBunnies() throws Exception {
        for (int i = 0; i < 3; i++) {
            click(game.call(() -> Ui.field(root())));
            Thread.sleep(300);
        }
        Ui.waitFor(game, () -> Ui.label(root(), "0 / 20") == null && Ui.label(root(), " / 20") != null);
    }

    /** The big weapon shot empty shows its refill button and countdown; refilling fills it again. */
    @Test
    public void emptiedWeaponRefills() throws Exception {
        WeaponSlot big = game.call(() -> Ui.find(root(), WeaponSlot.class, new ArrayList<>()).stream()
                .filter((slot) -> slot.getWeaponId().equals("2")).findFirst().get());
        click(big);
        for (int i = 0; i < 2; i++) {
            click(game.call(() -> Ui.field(root())));
            Thread.sleep(300);
        }
        Ui.waitFor(game, () -> Ui.label(big, "0/2") != null && Ui.label(big, "Auffüllen") != null
                && !Ui.find(big, CountDownLabel.class, new ArrayList<>()).isEmpty());
        click(game.call(() -> Ui.label(big, "Auffüllen")));
        Ui.waitFor(game, () -> Ui.label(big, "2/2") != null && Ui.label(big, "Auffüllen") == null);
    }

    /** The ranking lists the teams; the history the members with their chases. */
    @Test
    public void rankingAndHistoryList() throws Exception {
        click(game.call(() -> Ui.icon(root(), AtlasTexture.ICON_RANK)));
        Ui.waitForText(game, "Team Rot");
        Ui.waitForText(game, "Wasserwerfer");
        click(game.call(() -> Ui.icon(root(), AtlasTexture.ICON_WATER_HISTORY)));
        Ui.waitForText(game, "Verjagt");
        // The topmost dialog closes on its X once its opening animation has ended.
        Ui.waitFor(game, () -> {
            if (Ui.label(root(), "X") == null) return true;
            Ui.click(Ui.label(root(), "X"));
            return false;
        });
    }
}
