package de.bralevik.feuerwehrspiel.event;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.XmasMarketScreen;
import de.bralevik.feuerwehrspiel.ui.xmas.XmasCalendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Christmas in one logged-in team game: the market (water duty, toboggan run, its ranking and
 * history) and the advent calendar.
 */
public class XmasTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{\"calendar\":true},\"globalEvents\":["
                + EventScreensTest.event(20, "Weihnachten", "Das Weihnachtsevent") + "]}");
        game = DesktopGame.loggedIn("{\"team\":true,\"premium\":100}");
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

    /** The market opens as the team menu's water icon opens it while Christmas runs. */
    private XmasMarketScreen market() throws Exception {
        Ui.waitFor(game, Tasks.GLOBAL_EVENT_XMAS::isActive);
        game.call(XmasMarketScreen::new);
        return game.waitForScreen(XmasMarketScreen.class);
    }

    private void tab(XmasMarketScreen market, int index) throws Exception {
        game.call(() -> {
            market.showTab(index);
            return null;
        });
    }

    /** A water duty, finished early with premium, brings its water to the team's toboggan run. */
    @Test
    public void waterDutyFillsTheSnowCannon() throws Exception {
        XmasMarketScreen market = market();
        Ui.waitForText(game, "Schnee aufgeschüttet");
        Ui.waitForText(game, "0 L");
        tab(market, 1);
        int premium = game.call(() -> OverlayDataHandler.getInstance().getPremium());
        Ui.click(game, "Starten");
        Ui.waitForText(game, "Dienst läuft:");
        Ui.click(game, "Beenden");
        Ui.waitForText(game, "Starten");
        // The 30-minute duty costs 3 Florianstaler to finish at once.
        Ui.waitFor(game, () -> OverlayDataHandler.getInstance().getPremium() == premium - 3);
        tab(market, 0);
        Ui.waitForText(game, "20 L");
    }

    /** The ranking lists the teams, the history the team's members. */
    @Test
    public void rankingAndHistoryList() throws Exception {
        String name = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        XmasMarketScreen market = market();
        tab(market, 3);
        Ui.waitForText(game, "Team Rot");
        Ui.waitForText(game, "Brandschutz");
        tab(market, 4);
        Ui.waitForText(game, name);
        Ui.waitForText(game, "Keine Spezialisierung!");
    }

    /** A calendar door: its boxes open only after shuffling; the first box is free. */
    @Test
    public void calendarDoorOpens() throws Exception {
        Ui.click(game, Tasks.XMAS_CALENDAR);
        Ui.waitForText(game, "Türchen geöffnet");
        game.call(() -> {
            Ui.click(doors().get(0));
            return null;
        });
        Ui.waitForText(game, "Klicke auf Mischen");
        Ui.click(game, "Öffnen");
        Ui.waitForText(game, "Mische zuerst die Geschenke.");
        Ui.click(game, "Okay");
        Ui.click(game, "Mischen");
        Ui.waitForText(game, "Wähle ein Geschenk aus!");
        Ui.click(game, "Öffnen");
        Ui.waitForText(game, "1 / 24");
        assertTrue(game.call(() -> OverlayDataHandler.getInstance().getPremium()) <= 100);
    }

    /** The calendar's doors in day order: the 24 clickable images side by side. */
    private static List<Actor> doors() {
        List<Actor> doors = new ArrayList<>();
        for (Actor actor : game.main().getCurrentScreen().getFrontStage().getActors()) collectDoors(actor, false, doors);
        return doors;
    }

    private static void collectDoors(Actor actor, boolean inCalendar, List<Actor> doors) {
        inCalendar |= actor instanceof XmasCalendar;
        if (inCalendar && actor instanceof Image && !actor.getListeners().isEmpty() && actor.getParent().getChildren().size == 24) doors.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collectDoors(child, inCalendar, doors);
        }
    }
}
