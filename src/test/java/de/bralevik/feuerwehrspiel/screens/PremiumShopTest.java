package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.click;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.find;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.message;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.until;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.InAppTransaction;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideScreenData;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.payment.OfferData;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.dialog.BuyAssistancePointsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.PremiumConfirmDialog;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.TaskView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The premium shop, the aide and the assistance points on the desktop start against the
 * stand-in: a package bought on desktop is refused by PAYMENT_VALIDATION (no premium, the failure
 * shown, the attempt in the transaction history); a coupon gives its Florianstaler once; an aide
 * is hired for credits (the overlay times it); assistance points are bought for premium, asked
 * first in PremiumConfirmDialog (the account's "Ausgaben von Florianstalern bestätigen" is on):
 * declined, nothing is charged; confirmed, they are bought.
 */
public class PremiumShopTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"premium\":40,\"game\":{\"confirm_premium\":true}}");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (game != null) {
            game.close();
        }
    }

    private static int premium() throws Exception {
        return game.call(() -> OverlayDataHandler.getInstance().getPremium());
    }

    /** The timer of the task in the overlay's task list, or "" while the list does not show it. */
    private static String overlayTimer(Tasks task) {
        for (TaskView view : EconomyUi.findAll(game.main().getCurrentScreen().getFrontStage().getRoot(), TaskView.class)) {
            if (view.getTask() == task) {
                return find(view, CountDownLabel.class).getText().toString();
            }
        }
        return "";
    }

    /** Closes the message shown and waits until it is gone. */
    private static void dismiss() throws Exception {
        until(game, () -> dialog(MessageDialog.class) != null && !EconomyUi.<Boolean>field(dialog(MessageDialog.class), "inAnimation"));
        game.call(() -> dialog(MessageDialog.class).close());
        until(game, () -> dialog(MessageDialog.class) == null);
    }

    @Test
    public void purchaseRefusedAndCoupon() throws Exception {
        PremiumShopScreen shop = game.call(PremiumShopScreen::new);
        until(game, () -> game.main().getCurrentScreen() == shop);
        Array<OfferData> offers = game.call(() -> field(shop, "products"));
        assertEquals(6, offers.size);
        int before = premium();
        // ProductView's buy button.
        game.call(() -> {
            offers.first().purchase();
            return null;
        });
        until(game, () -> "Dein Kauf ist fehlgeschlagen!".equals(message()));
        Array<InAppTransaction> history = game.call(() -> PrefHandler.getInstance().getAllFromTransactionHistory());
        assertEquals(1, history.size);
        assertEquals(PaymentHandler.PaymentState.CHECKED_FALSE, history.first().getPaymentState());
        assertEquals(before, premium());
        dismiss();

        Runnable redeem = () -> {
            try {
                find(shop.getStageContentHolder(), TextField.class).setText("feuerwehr112");
                click(button(shop.getStageContentHolder(), "Einlösen"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        game.call(() -> {
            redeem.run();
            return null;
        });
        until(game, () -> "Du hast 10 Florianstaler erhalten.".equals(message()));
        assertEquals(before + 10, premium());
        dismiss();
        game.call(() -> {
            redeem.run();
            return null;
        });
        until(game, () -> "Diesen Gutschein hast du bereits eingelöst.".equals(message()));
    }

    @Test
    public void aideAndAssistancePoints() throws Exception {
        AideScreen aide = game.call(AideScreen::new);
        until(game, () -> game.main().getCurrentScreen() == aide && button(aide.getStageContentHolder(), "000 -i- Anfordern") != null);
        game.call(() -> {
            click(button(aide.getStageContentHolder(), "000 -i- Anfordern"));
            return null;
        });
        until(game, () -> EconomyUi.<AideScreenData>field(aide, "data").getAideUserData().getAide_id() == 1);
        assertEquals("15.000", game.call(() -> OverlayDataHandler.getInstance().getCredits()));
        // The overlay's task list times the aide's three days.
        until(game, () -> overlayTimer(Tasks.AIDE).matches("7[12]:\\d\\d:\\d\\d"));

        int premium = premium();
        int points = game.call(() -> OverlayDataHandler.getInstance().getAssistancePoints());
        game.call(BuyAssistancePointsDialog::new);
        until(game, () -> dialog(BuyAssistancePointsDialog.class) != null && button(dialog(BuyAssistancePointsDialog.class), "Aufladen") != null
                && !EconomyUi.<Boolean>field(dialog(BuyAssistancePointsDialog.class), "inAnimation"));
        // The spend asks first (the account's "Ausgaben von Florianstalern bestätigen" is on):
        // declined, nothing is charged; confirmed, the same call is sent again and pays.
        for (String answer : new String[]{"Nein", "Ja"}) {
            game.call(() -> {
                click(button(dialog(BuyAssistancePointsDialog.class), "Aufladen"));
                return null;
            });
            until(game, () -> dialog(PremiumConfirmDialog.class) != null && !EconomyUi.<Boolean>field(dialog(PremiumConfirmDialog.class), "inAnimation"));
            assertEquals("5", game.call(() -> EconomyUi.<String>field(dialog(PremiumConfirmDialog.class), "premium")));
            game.call(() -> {
                click(button(dialog(PremiumConfirmDialog.class), answer));
                return null;
            });
            until(game, () -> dialog(PremiumConfirmDialog.class) == null);
            if (answer.equals("Nein")) {
                assertEquals(premium, premium());
                assertEquals(points, (int) game.call(() -> OverlayDataHandler.getInstance().getAssistancePoints()));
            }
        }
        until(game, () -> OverlayDataHandler.getInstance().getAssistancePoints() == points + 10);
        assertEquals(premium - 5, premium());
    }
}
