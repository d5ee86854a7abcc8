/*
 * Drives the tech lab through the UI of a game logged in with 100 premium, checking each step by
 * polling screen state and the overlay's premium balance. The helpers work with fixed tab indexes:
 * order opens tab 1, orderAction clicks on tab 7, and remise reads tab 0. All tests share one
 * game, so account changes made by one test carry over to the next.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.account;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.find;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.findAll;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.OwnVehicleTabData;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.enums.RemisenSlotType;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.VehicleDialog;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.OrderVehicleView;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.RemisenSlotView;
import de.bralevik.feuerwehrspiel.ui.techlabscreen.TechLabVehicleView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tech lab on the desktop start against the stand-in: a vehicle ordered from the catalogue
 * runs in the order tab, is cancelled, finished for premium or picked up when ready, stands in
 * the remise and is given away there; a premium slot of the remise is bought.
 */
public class TechLabTest {

    /**
     * Shared by both tests; refusedOrders sets premium back to 100 when it finishes.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        // The premium of 100 is the base for the balances asserted later: 99, then 69, then 49.
        game = DesktopGame.loggedIn("{\"premium\":100}");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Null when loggedIn threw, so there is nothing to close.
        if (game != null) {
            game.close();
        }
    }

    /** Opens the tech lab's "Alle" tab and clicks "Bestellen" on the named vehicle. */
    private static TechLabScreen order(String name) throws Exception {
        TechLabScreen screen = game.call(() -> new TechLabScreen(1));
        // The catalogue tab may still be empty when the screen shows, so the wait also needs at
        // least one vehicle view before anything can be clicked.
        until(game, () -> game.main().getCurrentScreen() == screen && screen.getActive() == screen.getTabAtIndex(1)
                && !findAll(screen.getTabAtIndex(1), TechLabVehicleView.class).isEmpty());
        game.call(() -> {
            // Every view whose vehicle has this name gets a click, not only the first one.
            for (TechLabVehicleView view : findAll(screen.getTabAtIndex(1), TechLabVehicleView.class)) {
                // Reads the view's private field "vehicle" by name, so renaming that field breaks
                // this lookup.
                if (EconomyUi.<TechLabVehicle>field(view, "vehicle").getName().equals(name)) {
                    click(button(view, "Bestellen"));
                }
            }
            return null;
        });
        return screen;
    }

    /** Waits for the order tab to show the order, then clicks the button. */
    private static void orderAction(TechLabScreen screen, String words) throws Exception {
        // Waits for the order tab and its button, because the switch to tab 7 happens after the
        // order click.
        until(game, () -> screen.getActive() == screen.getTabAtIndex(7) && find(screen.getTabAtIndex(7), OrderVehicleView.class) != null
                && button(screen.getTabAtIndex(7), words) != null);
        game.call(() -> {
            click(button(screen.getTabAtIndex(7), words));
            return null;
        });
    }

    /**
     * Waits until the remise tab is active and its data holds exactly this many vehicles, then
     * returns that data.
     */
    private static OwnVehicleTabData remise(TechLabScreen screen, int vehicles) throws Exception {
        until(game, () -> screen.getActive() == screen.getTabAtIndex(0) && field(screen.getTabAtIndex(0), "data") != null
                && EconomyUi.<OwnVehicleTabData>field(screen.getTabAtIndex(0), "data").getUserVehicles().size == vehicles);
        return game.call(() -> field(screen.getTabAtIndex(0), "data"));
    }

    @Test
    public void orderFinishPickUpAndGiveAway() throws Exception {
        TechLabScreen screen = order("Kommandowagen");
        orderAction(screen, "Stornieren");
        // A cancelled order leaves the remise empty.
        remise(screen, 0);

        screen = order("Kommandowagen");
        orderAction(screen, "Sofort abholen");
        OwnVehicleTabData remise = remise(screen, 1);
        assertEquals("Kommandowagen", remise.getUserVehicles().first().getName());
        // Finishing at once costs 1 premium: 100 becomes 99.
        assertEquals(99, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        // A premium vehicle is ready at once and is picked up.
        screen = order("Tragkraftspritzenfahrzeug V2");
        orderAction(screen, "Jetzt abholen");
        OwnVehicleTabData full = remise(screen, 2);
        // The premium vehicle costs 30: 99 becomes 69.
        assertEquals(69, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        // The lambdas below need an effectively final copy, because screen is reassigned.
        TechLabScreen lab = screen;
        game.call(() -> new VehicleDialog(full.getUserVehicles().first(), lab));
        // The button is clicked only after the dialog's opening animation has ended.
        until(game, () -> dialog(VehicleDialog.class) != null && !EconomyUi.<Boolean>field(dialog(VehicleDialog.class), "inAnimation"));
        game.call(() -> {
            click(button(dialog(VehicleDialog.class), "Abgeben"));
            return null;
        });
        // The first vehicle, the Kommandowagen, is given away, so the premium vehicle is the one
        // left.
        assertEquals("Tragkraftspritzenfahrzeug V2", remise(screen, 1).getUserVehicles().first().getName());

        // The first premium slot of the remise is bought.
        game.call(() -> {
            // Only the first slot of type PREMIUM_AVAILABLE is clicked; if none exists, the test
            // fails with the AssertionError.
            for (RemisenSlotView slot : findAll(lab.getTabAtIndex(0), RemisenSlotView.class)) {
                if (field(slot, "type") == RemisenSlotType.PREMIUM_AVAILABLE) {
                    click(find(slot, FramedImage.class));
                    return null;
                }
            }
            throw new AssertionError("no premium slot");
        });
        until(game, () -> EconomyUi.<OwnVehicleTabData>field(lab.getTabAtIndex(0), "data").getBoughtPremiumSlots() == 1);
        // The slot costs 20: 69 becomes 49.
        assertEquals(49, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
    }

    /** Too little premium for a premium vehicle opens the premium dialog. */
    @Test
    public void refusedOrders() throws Exception {
        // With 0 premium, the premium vehicle can't be paid for.
        account(game, "{\"premium\":0}");
        order("Tragkraftspritzenfahrzeug V2");
        until(game, () -> dialog(MissingPremiumDialog.class) != null);
        // Puts back the 100 premium that the other test's arithmetic starts from.
        account(game, "{\"premium\":100}");
    }
}
