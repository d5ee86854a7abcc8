/*
 * Exercises the inventory screens of one logged-in desktop game that starts with 100000 credits
 * and 200 premium; tests reset the balances they need through account(). Screens are built through
 * game.call, and open() waits until the tab's private data field is filled. load() runs an action
 * and returns the tab's data only once it is a different object from before, which is how a
 * reloaded answer is detected. itemAction() opens an ItemDialog with a single option and clicks
 * its button, so each buy, wear, unequip and sell goes through the dialog a player would use.
 * Credits are read from the overlay's formatted text and checked against item prices.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.account;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.message;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Equipment;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.SetItem;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.CharacterTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.LockerTabData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopSetData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopTabData;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.dialog.ItemDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.AjaxController;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The inventory jobs on the desktop start against the stand-in: the shop, the character, the
 * lockers, the special shop and the bank, each through its screen and ItemDialog as a player
 * reaches them.
 */
public class ShopInventoryTest {

    /**
     * All four tests share this game, so locker contents and balances left by one test stay for
     * the next unless account() resets them.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"credits\":100000,\"premium\":200}");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (game != null) {
            game.close();
        }
    }

    private static ShopInventoryScreen open(int tab) throws Exception {
        ShopInventoryScreen screen = game.call(() -> new ShopInventoryScreen(tab));
        // The tab's data field stays null until its first answer arrives, so this wait ensures the
        // tab has content before the caller reads it.
        until(game, () -> game.main().getCurrentScreen() == screen && field(screen.getTabAtIndex(tab), "data") != null);
        return screen;
    }

    /** Shows the tab and waits for an answer newer than the data it had. */
    private static <T> T load(ShopInventoryScreen screen, int tab, Runnable action) throws Exception {
        // The data is captured before the action, so the wait below can tell a new answer from the
        // old one by identity.
        Object before = game.call(() -> field(screen.getTabAtIndex(tab), "data"));
        game.call(() -> {
            action.run();
            return null;
        });
        // This compares references, not contents: a reload with equal values still counts. An
        // action that never replaces the data keeps this waiting.
        until(game, () -> field(screen.getTabAtIndex(tab), "data") != before);
        return game.call(() -> field(screen.getTabAtIndex(tab), "data"));
    }

    /** Opens the item's dialog with one option and clicks its button. */
    private static void itemAction(ItemData item, ItemOption option, String words) throws Exception {
        // An ItemDialog still closing from the previous action would be the one dialog() finds
        // below, so the old one must be gone first.
        until(game, () -> dialog(ItemDialog.class) == null);
        game.call(() -> new ItemDialog(item, Array.with(option)));
        // The button is clicked only after the opening animation, so it is at its final place.
        until(game, () -> dialog(ItemDialog.class) != null && !EconomyUi.<Boolean>field(dialog(ItemDialog.class), "inAnimation"));
        game.call(() -> {
            click(button(dialog(ItemDialog.class), words));
            return null;
        });
    }

    /**
     * Matches on the object id and returns null when nothing matches; callers use that null to
     * assert an item has left a list.
     */
    private static ItemData find(Array<ItemData> items, String objectId) {
        for (ItemData item : items) {
            if (item.getItemObjectID().equals(objectId)) {
                return item;
            }
        }
        return null;
    }

    private static String stats(ItemData item) {
        // This is only valid for Equipment; any other item throws ClassCastException. The result
        // reads intelligence/dexterity/strength, for example 3/1/2.
        Equipment piece = (Equipment) item;
        return piece.getIntelligence() + "/" + piece.getDexterity() + "/" + piece.getStrength();
    }

    private static long credits() throws Exception {
        // The overlay shows credits with dots as thousands separators, so 100.000 becomes 100000
        // once the dots are dropped.
        return Long.parseLong(game.call(() -> OverlayDataHandler.getInstance().getCredits()).replace(".", ""));
    }

    /**
     * An offer bought and put on shows on the character and is gone from the shop; taken off it
     * lies in the locker; sold it brings credits; three more locker slots are bought.
     */
    @Test
    public void buyWearSellAndExtend() throws Exception {
        ShopInventoryScreen screen = open(0);
        ShopTabData shop = game.call(() -> field(screen.getTabAtIndex(0), "data"));
        assertEquals(6, shop.getItems().size);
        ItemData offer = null;
        // The loop keeps the last match: a piece of equipment that is not part of a set and is
        // priced in credits rather than premium.
        for (ItemData item : shop.getItems()) {
            if (item instanceof Equipment && !(item instanceof SetItem) && !item.isBuy_premium()) {
                offer = item;
            }
        }
        assertNotNull(offer);
        long before = credits();

        ItemData bought = offer;
        itemAction(bought, ItemOption.BUYANDEQUIP, "Kaufen & Anlegen");
        // find must return the offer here; the wait ends when the shop's fresh data marks it
        // bought.
        until(game, () -> find(((ShopTabData) field(screen.getTabAtIndex(0), "data")).getItems(), bought.getItemObjectID()).isBought());
        // Only the offer's price leaves the balance; for example, 100000 credits minus a price of
        // 250 would leave 99750.
        assertEquals(before - bought.getBuy_credit_price(), credits());

        CharacterTabData character = load(screen, 1, () -> screen.showTab(1));
        ItemData worn = find(character.getEquipment(), bought.getItemObjectID());
        assertNotNull(worn);
        // Intelligence must include the worn piece's bonus on top of 9; the >= leaves room for
        // other gear.
        assertTrue(character.getIntelligence() >= 9 + ((Equipment) bought).getIntelligence());

        itemAction(worn, ItemOption.UNEQUIP, "Ablegen");
        until(game, () -> find(((CharacterTabData) field(screen.getTabAtIndex(1), "data")).getEquipment(), bought.getItemObjectID()) == null);

        LockerTabData locker = load(screen, 2, () -> screen.showTab(2));
        ItemData stored = find(locker.getItems(), bought.getItemObjectID());
        assertNotNull(stored);
        long beforeSale = credits();
        itemAction(stored, ItemOption.SELL, "Verkaufen");
        until(game, () -> find(((LockerTabData) field(screen.getTabAtIndex(2), "data")).getItems(), bought.getItemObjectID()) == null);
        // The balance is checked against the stored copy's sell value, not against the shop price.
        assertEquals(beforeSale + stored.getSell_credit_value(), credits());

        // The locker reports 3 slots before the extension and 4 after one click on Erweitern.
        assertEquals(3, locker.getSlots());
        LockerTabData extended = load(screen, 2, () -> {
            // button can throw checked exceptions, which a Runnable cannot, so they are rethrown
            // as AssertionError.
            try {
                click(button(screen.getTabAtIndex(2), "Erweitern"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(4, extended.getSlots());
    }

    /**
     * The stand-in's refusals reach the player: too few credits (message), too little premium
     * for a refresh after the day's free one (the premium dialog).
     */
    @Test
    public void refusedPurchases() throws Exception {
        ShopInventoryScreen screen = open(0);
        ShopTabData shop = game.call(() -> field(screen.getTabAtIndex(0), "data"));
        ItemData forCredits = null;
        for (ItemData item : shop.getItems()) {
            // This picks the last credit offer not yet bought, so the refusal that follows is
            // about money and not about ownership.
            if (!item.isBought() && !item.isBuy_premium()) {
                forCredits = item;
            }
        }
        ItemData offer = forCredits;
        // Credits drop to 10 and premium to 0. Credits are restored below but premium stays 0,
        // which is what makes the paid refresh later fail.
        account(game, "{\"credits\":10,\"premium\":0}");
        itemAction(offer, ItemOption.BUY, "Kaufen");
        until(game, () -> "Du hast nicht genügend Credits.".equals(message()));
        account(game, "{\"credits\":100000}");

        Runnable renew = () -> {
            try {
                click(button(screen.getTabAtIndex(0), "Erneuern"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        // If the day's free refresh is still unused, it is spent first, so the next refresh has to
        // cost premium.
        if (shop.isFree()) {
            shop = load(screen, 0, renew);
        }
        assertTrue(!shop.isFree());
        game.call(() -> {
            renew.run();
            return null;
        });
        // With premium at 0, the second refresh must open MissingPremiumDialog instead of
        // reloading the shop.
        until(game, () -> dialog(MissingPremiumDialog.class) != null);
    }

    /**
     * The special shop's whole set is bought for premium and lies in the locker as shown; a bank
     * is taken and runs; an empty savings account pays nothing out.
     */
    @Test
    public void specialShopAndBank() throws Exception {
        // Premium is set to 200 so the set's price follows from the result: 200 minus the 120
        // asserted below means the set costs 80.
        account(game, "{\"premium\":200}");
        SpecialShopScreen special = game.call(SpecialShopScreen::new);
        until(game, () -> game.main().getCurrentScreen() == special && button(special.getStageContentHolder(), "Kaufen") != null);
        Map<String, String> shown = new HashMap<>();
        game.call(() -> {
            // Stats are recorded by item name while the offer is shown, to compare with the bought
            // pieces afterwards.
            for (ItemData item : EconomyUi.<ShopSetData>field(special, "currentShopSet").getItems()) {
                shown.put(item.getItemName(), stats(item));
            }
            click(button(special.getStageContentHolder(), "Kaufen"));
            return null;
        });
        // Buying switches to a ShopInventoryScreen; the wait ends once its locker tab, index 2,
        // has data.
        until(game, () -> game.main().getCurrentScreen() instanceof ShopInventoryScreen
                && field(((ShopInventoryScreen) game.main().getCurrentScreen()).getTabAtIndex(2), "data") != null);
        LockerTabData locker = game.call(() -> field(((ShopInventoryScreen) game.main().getCurrentScreen()).getTabAtIndex(2), "data"));
        int pieces = 0;
        for (ItemData item : locker.getItems()) {
            if (item.getItemName().startsWith("Atemschutz-")) {
                pieces++;
                // Each piece has the stats shown before buying.
                assertEquals(item.getItemName(), shown.get(item.getItemName()), stats(item));
            }
        }
        assertEquals(5, pieces);
        assertEquals(120, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        ShopInventoryScreen screen = open(4);
        // Anfordern takes a bank on tab 4, and load returns the bank data from that answer.
        BankTabData bank = load(screen, 4, () -> {
            try {
                click(button(screen.getTabAtIndex(4), "Anfordern"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, bank.getBankUserData().getBank_id());
        assertTrue(bank.getBankUserData().getCountdown() > 0);
        game.call(() -> {
            click(button(screen.getTabAtIndex(4), "Auszahlen"));
            return null;
        });
        // Nothing has been saved yet, so paying out is refused with this message.
        until(game, () -> "Auf deinem Sparkonto ist nichts zum Auszahlen.".equals(message()));
    }

    /**
     * The tailor's task (global event 31) opens the DressMakerScreen; a piece of the fan set is
     * sewn from the parts and lands in the locker.
     */
    @Test
    public void dressMakerThroughItsTask() throws Exception {
        // Sets the part counts the tailor will draw on: three of part 1 and four of part 2.
        account(game, "{\"dressParts\":{\"1\":3,\"2\":4}}");
        // Replaces the event list with only the tailor's event; the finally block puts the default
        // one back even if a step fails.
        DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[" + TAILOR + "]}");
        try {
            game.call(() -> {
                // The client sees the new event only after a refresh; the wait below then polls
                // until the task reports time left.
                AjaxController.getInstance().refresh();
                return null;
            });
            until(game, () -> Tasks.GLOBAL_EVENT_EM2020_DRESSMAKER.getTimeLeft() > 0);
            game.call(() -> {
                // A new Image serves only as the target for the task's own click listener, which
                // is expected to open DressMakerScreen.
                click(new Image(), Tasks.GLOBAL_EVENT_EM2020_DRESSMAKER.getClickListener());
                return null;
            });
            until(game, () -> game.main().getCurrentScreen() instanceof DressMakerScreen
                    && button(game.main().getCurrentScreen().getStageContentHolder(), "Tauschen") != null);
            DressMakerScreen tailor = (DressMakerScreen) game.call(() -> game.main().getCurrentScreen());
            // The first piece needs parts 1 and 2, which the player has.
            game.call(() -> {
                click(button(tailor.getStageContentHolder(), "Tauschen"));
                return null;
            });
            // A RewardPopUp shows the exchange went through.
            until(game, () -> dialog(RewardPopUp.class) != null);
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[" + PREREGISTRATION + "]}");
        }
        // The locker is opened anew, after the event has been restored, to check the sewn piece.
        ShopInventoryScreen screen = open(2);
        LockerTabData locker = game.call(() -> field(screen.getTabAtIndex(2), "data"));
        boolean sewn = false;
        for (ItemData item : locker.getItems()) {
            // The |= keeps the flag true once any locker item carries the fan headwear's name.
            sewn |= "Fan-Kopfbedeckung".equals(item.getItemName());
        }
        assertTrue(sewn);
    }

    /**
     * Posted in dressMakerThroughItsTask and replaced by PREREGISTRATION in that test's finally
     * block.
     */
    private static final String TAILOR = "{\"type\":31,\"endtime\":86400,\"name\":\"Schneidermeister\",\"description\":\"Näh dir dein Fan-Set!\",\"preEvent\":false,\"postEvent\":false}";
    // The stand-in's default event (stubs/server/state.js), put back for the other tests.
    private static final String PREREGISTRATION = "{\"type\":24,\"endtime\":1209600,\"name\":\"Vorregistrierung S2\",\"description\":\"Sichere dir deinen Namen auf dem neuen Server S2!\",\"preEvent\":false,\"postEvent\":false}";
}
