/*
 * Drives the fight screen through one logged-in desktop game and the server behind it: each test
 * builds a FightScreen tab on the render thread, waits until that tab holds loaded data and player
 * entries, then clicks through challenges and the FightDialog and reads results from private
 * fields by reflection. Before each duel the account's rank is set on the server, so the outcome
 * is fixed. The game and the server account are shared by all tests, so credits and fight history
 * carry over from one test to the next. Every read and click on actors goes through game.call;
 * only waiting happens on the test thread.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.account;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.findAll;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.message;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.ui.FramedFitLabel;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Duels on the desktop start against the stand-in: an opponent from the list is challenged, the
 * fight dialog plays its rounds, "Weiter" collects the reward, the history lists the duel and
 * replays it; a lost duel can be answered with a rematch from the history, a won one not within
 * 24 hours.
 */
public class FightTest {

    /**
     * Shared by every test in the class; created once before the first test and closed once after
     * the last.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stays null when loggedIn threw in start, and then there is nothing to close.
        if (game != null) {
            game.close();
        }
    }

    /**
     * Returns only once the new screen is current and its tab has non-null data and at least one
     * PlayerEntryView. Without the entry check, challenge could scan an empty tab and page on
     * needlessly. Tab 0 is the opponent list and tab 1 the history, as the tests use them.
     */
    private static FightScreen open(int tab) throws Exception {
        FightScreen screen = game.call(() -> new FightScreen(tab));
        until(game, () -> game.main().getCurrentScreen() == screen && field(screen.getTabAtIndex(tab), "data") != null
                && !findAll(screen.getTabAtIndex(tab), PlayerEntryView.class).isEmpty());
        return screen;
    }

    /**
     * Clicks the duel button of the named player's entry in the tab, paging on (">") until the
     * player is listed.
     */
    private static void challenge(FightScreen screen, int tab, String name) throws Exception {
        // Searches at most 20 pages; a name still not found after that fails with the error below.
        for (int page = 0; page < 20; page++) {
            // Keeps the tab's data object from before paging, so the wait below can tell a reload
            // by a changed reference rather than by comparing contents.
            Object before = game.call(() -> field(screen.getTabAtIndex(tab), "data"));
            // Scanning the entries and clicking happen in one render-thread call, so the entries
            // cannot change between finding the name and clicking its duel button.
            boolean found = game.call(() -> {
                for (PlayerEntryView entry : findAll(screen.getTabAtIndex(tab), PlayerEntryView.class)) {
                    if (name.equals(field(entry, "name"))) {
                        click(entry.getFightStartButton());
                        return true;
                    }
                }
                click(button(screen.getTabAtIndex(tab), ">"));
                return false;
            });
            if (found) {
                return;
            }
            // Waits until the ">" click has replaced the data object; a click that loads no new
            // page runs into until's timeout.
            until(game, () -> field(screen.getTabAtIndex(tab), "data") != before);
        }
        throw new AssertionError(name + " not listed");
    }

    /** Skips the fight dialog's rounds and closes it with "Weiter". */
    private static void watch() throws Exception {
        // The skip button is clicked only after the dialog's inAnimation flag has gone false.
        until(game, () -> dialog(FightDialog.class) != null && !EconomyUi.<Boolean>field(dialog(FightDialog.class), "inAnimation"));
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Überspringen"));
            return null;
        });
        // "Weiter" is polled for because it shows only after the rounds have been skipped.
        until(game, () -> button(dialog(FightDialog.class), "Weiter") != null);
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Weiter"));
            return null;
        });
        // Returns only once the dialog is gone, so the caller can open another screen or dialog
        // straight away.
        until(game, () -> dialog(FightDialog.class) == null);
    }

    private static long credits() throws Exception {
        // The overlay shows credits with dots between thousands, which are stripped before
        // parsing: "12.500" becomes 12500.
        return Long.parseLong(game.call(() -> OverlayDataHandler.getInstance().getCredits()).replace(".", ""));
    }

    @Test
    public void duelRewardAndHistory() throws Exception {
        // A higher rank makes the player stronger than Peter in every round.
        account(game, "{\"rankEmblem\":5}");
        FightScreen screen = open(0);
        long before = credits();
        challenge(screen, 0, "Peter");
        watch();
        // Passes only once the credits exceed the value read before the duel; unchanged credits
        // end in a timeout.
        until(game, () -> Long.parseLong(OverlayDataHandler.getInstance().getCredits().replace(".", "")) > before);

        FightScreen history = open(1);
        RankingTabData<FightHistoryEntryData> fights = game.call(() -> field(history.getTabAtIndex(1), "data"));
        // The assertions rely on the history's first entry being the duel just fought.
        FightHistoryEntryData fight = fights.getRankingEntries().first();
        assertEquals("Peter", fight.enemy.name);
        assertTrue(fight.credits > 0 && fight.honor > 0 && !fight.revenge);

        // Won against Peter: no second duel within 24 hours.
        FightScreen list = open(0);
        challenge(list, 0, "Peter");
        // The second challenge starts no fight; instead a MessageDialog appears, and message() is
        // read twice, each time looking the dialog up again.
        until(game, () -> message() != null && message().startsWith("Peter kannst du erst in"));
    }

    @Test
    public void lostDuelRematch() throws Exception {
        // At the first rank the player loses every round against Klaus.
        account(game, "{\"rankEmblem\":1}");
        FightScreen screen = open(0);
        challenge(screen, 0, "Klaus");
        watch();

        FightScreen history = open(1);
        RankingTabData<FightHistoryEntryData> fights = game.call(() -> field(history.getTabAtIndex(1), "data"));
        // A lost duel is stored with the revenge flag set, which the rematch below relies on.
        assertTrue(fights.getRankingEntries().first().revenge);
        // The replay shows the duel again (FIGHT_REVIEW), then the rematch.
        game.call(() -> {
            click(findAll(history.getTabAtIndex(1), PlayerEntryView.class).get(0).getReplayButton());
            return null;
        });
        watch();
        // Challenges from history tab 1, whose entries open already waited for.
        challenge(history, 1, "Klaus");
        watch();
    }

    /** Three rounds of 0.4 s against 0.5 s: the dialog ends on the faster total, 1.2 s. */
    @Test
    public void finalTimeIsTheFasterTotal() throws Exception {
        // Opens the list only so that a screen is current for the dialog to show on.
        open(0);
        // One fighter template; %s takes the name, so both sides get identical stats.
        String fighter = "{\"job\":0,\"name\":\"%s\",\"rankFull\":\"Feuerwehrmann\",\"avatarString\":\"1,1,1,2,2,1,2,1,1\","
                + "\"dexterity\":\"1\",\"intelligence\":\"1\",\"strength\":\"1\",\"charisma\":\"1\"}";
        StringBuilder log = new StringBuilder();
        for (String discipline : new String[] {"Armdrücken", "Drehleiter steigen", "Schläuche rollen"}) {
            // A comma goes before each round but the first, giving three rounds where the attacker
            // wins with 400 against 500 each time.
            log.append(log.length() == 0 ? "" : ",").append("{\"win_a\":1,\"value_a\":400,\"value_d\":500,\"discipline\":\"")
                    .append(discipline).append("\",\"char_calc_a\":10,\"char_calc_d\":10}");
        }
        String json = "{\"singleplayer\":true,\"draw\":false,\"attacker\":" + String.format(fighter, "Ich") + ",\"defender\":"
                + String.format(fighter, "Peter") + ",\"log\":[" + log + "]}";
        game.call(() -> {
            // Building the dialog is enough to show it on the current screen, which the wait below
            // checks; the isReview result is not used.
            new FightDialog(JsonParser.parseFight(new JsonReader().parse(json)), null).isReview();
            return null;
        });
        until(game, () -> dialog(FightDialog.class) != null && !EconomyUi.<Boolean>field(dialog(FightDialog.class), "inAnimation"));
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Überspringen"));
            return null;
        });
        until(game, () -> button(dialog(FightDialog.class), "Weiter") != null);
        // The attacker's total is 3 × 400 = 1200 against 3 × 500 = 1500 for the defender, so the
        // label reads "1.2".
        assertEquals("1.2", game.call(() -> EconomyUi.<FramedFitLabel>field(dialog(FightDialog.class), "result").getLabel().getText().toString()));
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Weiter"));
            return null;
        });
        until(game, () -> dialog(FightDialog.class) == null);
    }
}
