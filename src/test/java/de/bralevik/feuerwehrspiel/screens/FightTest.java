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

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Duels on the desktop start against the stand-in: an opponent from the list is challenged, the
 * fight dialog plays its rounds, "Weiter" collects the reward, the history lists the duel; a
 * lost duel can be answered with a rematch from the history, a won one not within 24 hours.
 */
public class FightTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (game != null) {
            game.close();
        }
    }

    private static FightScreen open(int tab) throws Exception {
        FightScreen screen = game.call(() -> new FightScreen(tab));
        until(game, () -> game.main().getCurrentScreen() == screen && field(screen.getTabAtIndex(tab), "data") != null
                && !findAll(screen.getTabAtIndex(tab), PlayerEntryView.class).isEmpty());
        return screen;
    }

    /** Clicks the duel button of the named player's entry in the tab. */
    private static void challenge(FightScreen screen, int tab, String name) throws Exception {
        game.call(() -> {
            for (PlayerEntryView entry : findAll(screen.getTabAtIndex(tab), PlayerEntryView.class)) {
                if (name.equals(field(entry, "name"))) {
                    click(entry.getFightStartButton());
                    return null;
                }
            }
            throw new AssertionError(name + " not listed");
        });
    }

    /** Skips the fight dialog's rounds and closes it with "Weiter". */
    private static void watch() throws Exception {
        until(game, () -> dialog(FightDialog.class) != null && !EconomyUi.<Boolean>field(dialog(FightDialog.class), "inAnimation"));
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Überspringen"));
            return null;
        });
        until(game, () -> button(dialog(FightDialog.class), "Weiter") != null);
        game.call(() -> {
            click(button(dialog(FightDialog.class), "Weiter"));
            return null;
        });
        until(game, () -> dialog(FightDialog.class) == null);
    }

    private static long credits() throws Exception {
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
        until(game, () -> Long.parseLong(OverlayDataHandler.getInstance().getCredits().replace(".", "")) > before);

        FightScreen history = open(1);
        RankingTabData<FightHistoryEntryData> fights = game.call(() -> field(history.getTabAtIndex(1), "data"));
        FightHistoryEntryData fight = fights.getRankingEntries().first();
        assertEquals("Peter", fight.enemy.name);
        assertTrue(fight.credits > 0 && fight.honor > 0 && !fight.revenge);

        // Won against Peter: no second duel within 24 hours.
        FightScreen list = open(0);
        challenge(list, 0, "Peter");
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
        assertTrue(fights.getRankingEntries().first().revenge);
        challenge(history, 1, "Klaus");
        watch();
    }
}
