/*
 * Runs both hospital tabs against an account seeded at login with 10 premium and a count for each
 * gift id. Tab 1 exchanges gifts and then pays premium to skip the wait; tab 0 pays gifts to win a
 * set piece. Each tab's private data object is read by reflection, and a reload is detected by a
 * new data reference. The expected numbers all follow from the seed.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.GiftGiftExchangeData;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hospital on the desktop start against the stand-in: gifts are exchanged (then the wait is
 * skipped for premium), and a piece of the week's set is won with gifts.
 */
public class HospitalTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        // Seeds 12, 15 and 10 of gifts 201, 202 and 203, and 10 premium.
        game = DesktopGame.loggedIn("{\"premium\":10,\"hospitalGifts\":{\"201\":12,\"202\":15,\"203\":10}}");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (game != null) {
            game.close();
        }
    }

    /**
     * Gives the count of the first item with that id; an absent id fails the test instead of
     * returning 0.
     */
    private static int count(Iterable<ItemData> gifts, int id) {
        for (ItemData gift : gifts) {
            if (gift.getItemID() == id) {
                return gift.getCount();
            }
        }
        throw new AssertionError("no gift " + id);
    }

    @Test
    public void exchangeGiftsAndWinSetPiece() throws Exception {
        HospitalScreen screen = game.call(HospitalScreen::new);
        until(game, () -> game.main().getCurrentScreen() == screen && field(screen.getTabAtIndex(0), "data") != null);

        game.call(() -> {
            screen.showTab(1);
            return null;
        });
        until(game, () -> field(screen.getTabAtIndex(1), "data") != null && button(screen.getTabAtIndex(1), "Umtauschen") != null);
        GiftGiftExchangeData before = game.call(() -> field(screen.getTabAtIndex(1), "data"));
        // The selectors start with Pralinen given for a Blumenstrauß.
        game.call(() -> {
            click(button(screen.getTabAtIndex(1), "Umtauschen"));
            return null;
        });
        // Waits for the exchange's reload by reference, against the data object kept above.
        until(game, () -> field(screen.getTabAtIndex(1), "data") != before);
        GiftGiftExchangeData after = game.call(() -> field(screen.getTabAtIndex(1), "data"));
        // Gift 202 drops from 15 to 10 and gift 201 rises from 12 to 16.
        assertEquals(10, count(after.getGifts(), 202));
        assertEquals(16, count(after.getGifts(), 201));
        // Compared as doubles with a delta of 5, so a countdown anywhere from 14395 to 14405
        // passes.
        assertEquals(14400, after.getCountdown(), 5);

        game.call(() -> {
            click(button(screen.getTabAtIndex(1), "Wartezeit überspringen"));
            return null;
        });
        until(game, () -> EconomyUi.<GiftGiftExchangeData>field(screen.getTabAtIndex(1), "data").getCountdown() == 0);
        // Skipping the wait costs 2 premium: 10 becomes 8.
        assertEquals(8, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        game.call(() -> {
            screen.showTab(0);
            return null;
        });
        // Read without waiting, because tab 0 already held data before the switch to tab 1.
        HospitalScreenData hospital = game.call(() -> field(screen.getTabAtIndex(0), "data"));
        assertEquals(5, hospital.getSetItems().size);
        game.call(() -> {
            click(button(screen.getTabAtIndex(0), "Umwerben"));
            return null;
        });
        // The tab's reload after the reward comes after the popup (and after the load that showing the tab sent).
        until(game, () -> dialog(RewardPopUp.class) != null
                && EconomyUi.<HospitalScreenData>field(screen.getTabAtIndex(0), "data").getNeededResources().get(0).getAmount() == 6);
        HospitalScreenData paid = game.call(() -> field(screen.getTabAtIndex(0), "data"));
        // The second needed resource has dropped to 0.
        assertEquals(0, paid.getNeededResources().get(1).getAmount());
    }
}
