/*
 * Static entry point for in-app payments. init, also reached from parsePaymentData with
 * server-sent product ids, builds a PurchaseManagerConfig of store params and offers and installs
 * the purchase manager. init keeps that config in a static field that startPayment depends on.
 * startPayment fakes a transaction on desktop; elsewhere it installs and then purchases, or
 * purchases directly if the manager is already installed. Observer callbacks finish in endPayment,
 * which records a given transaction, refreshes server data and reloads the shop screen or the
 * transaction history tab when either is showing.
 */
package de.bralevik.feuerwehrspiel.payment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.screens.PremiumShopScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.optionsscreentabs.TransactionHistory;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

import java.util.Date;

public final class PaymentHandler {

    /**
     * Set only by init on non-desktop platforms; while it is null, startPayment reports that the
     * payment system is not ready.
     */
    private static PurchaseManagerConfig config;

    private PaymentHandler(){
        //just default constructor
    }

    public static void init(Array<Offer> packages){
        // Runs before the platform check, so desktop logs the ids too and other platforms log each
        // id twice.
        for (Offer offer : packages){
            LogControl.log("packageToInit", offer.getIdentifier());
        }
        PurchaseManagerConfig purchaseManagerConfig;
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            purchaseManagerConfig = new PurchaseManagerConfig();
            // Assigned before install, so it is set even if install later fails.
            config = purchaseManagerConfig;
            String key;

            key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
            purchaseManagerConfig.addStoreParam("GooglePlay", key);
            purchaseManagerConfig.addStoreParam("AppleiOS", "no key needed");
            purchaseManagerConfig.addStoreParam("AppleMac", "no key needed");

            for (Offer offer : packages){
                LogControl.log("packageToInit", offer.getIdentifier());
                purchaseManagerConfig.addOffer(offer);
            }

            // The handleInstall here is empty, so a successful install starts nothing. Failures
            // end in endPayment through PaymentObserver, and true asks gdx-pay to fetch offer
            // information during install.
            Main.getGameInstance().compatibilityBridge.getPurchaseManager().install(new PaymentObserver() {
                @Override
                public void handleInstall() {

                }
            }, purchaseManagerConfig, true);
        }
    }

    /**
     * Package-private; reached through OfferContainer.purchase and OfferData.purchase.
     */
    static void startPayment(final Offer offer){
        if (Gdx.app.getType() == Application.ApplicationType.Desktop){
            // Synthetic transaction with a random order id of 1 to 100 and a random cost of 1 to
            // 10000. Its purchase time is server seconds times 1000, because Date takes
            // milliseconds; e.g. 1000 becomes 1000000.
            final Transaction t = new Transaction();
            t.setOrderId(String.valueOf(MathUtils.random(1, 100)));
            t.setTransactionData("I'm a json :D");
            t.setTransactionDataSignature("I'm a signature");
            t.setPurchaseTime(new Date(DeltaDistributor.getServerTime() * 1000L));
            t.setPurchaseCost(MathUtils.random(1, 10000));
            t.setPurchaseCostCurrency("EUR");
            new PaymentObserver(){
                @Override
                public void handleInstall() {

                }
            }.handlePurchase(t);
            return;
        }
        // Three outcomes: no config shows a message, an uninstalled manager installs and then
        // buys, and otherwise the purchase starts at once.
        if (config == null)
            new SimpleMessage("Paymentsystem nicht bereit.");
        else if (!Main.getGameInstance().compatibilityBridge.getPurchaseManager().installed())
            Main.getGameInstance().compatibilityBridge.getPurchaseManager().install(new PaymentObserver() {
                @Override
                public void handleInstall() {
                    Main.getGameInstance().compatibilityBridge.getPurchaseManager().purchase(offer.getIdentifier());
                }
            }, config, true);
        else
            Main.getGameInstance().compatibilityBridge.getPurchaseManager().purchase(offer.getIdentifier());
    }


    /**
     * Refreshes data and screens without recording any transaction.
     */
    public static void endPayment(){
        endPayment(null, null);
    }

    /**
     * A null transaction skips the history save; the refresh and screen reload happen either way.
     */
    public static void endPayment(Transaction transaction, PaymentState state){
        if (transaction != null)
            PrefHandler.getInstance().saveTransactionToHistory(transaction, state);
        AjaxController.getInstance().refresh();
        if (Main.getGameInstance().getCurrentScreen() instanceof PremiumShopScreen){
            ((PremiumShopScreen)Main.getGameInstance().getCurrentScreen()).reload();
        } else if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen){
            ScreenTab screenTab = ((TabScreen)Main.getGameInstance().getCurrentScreen()).getActive();
            if (screenTab instanceof TransactionHistory)
                screenTab.init();
        }
    }

    public static void paymentSuccess(Transaction transaction) {
        LogControl.log("Payment", "success!");
        // The cost is divided by 100.0, treating it as hundredths, e.g. 499 becomes 4.99.
        Main.getGameInstance().compatibilityBridge.purchaseBranchEvent(transaction.getIdentifier(), transaction.getPurchaseCost() / 100.0);
    }

    public static void paymentFailure(Transaction transaction) {
        LogControl.log("Payment", "failure!");
        new MessageDialog("Dein Kauf ist fehlgeschlagen!");
    }

    /**
     * Without productsToInit nothing is initialised; each listed id becomes a consumable Offer
     * through a bare OfferData.
     */
    public static void parsePaymentData(JsonValue paymentData){
        if (paymentData.has("productsToInit")) {
            Array<Offer> offers = new Array<>();
            for (String offerID : paymentData.get("productsToInit").asStringArray())
                offers.add(new OfferData().id(offerID).getOffer());
            PaymentHandler.init(offers);
        }
    }

    /**
     * Passed with a transaction to saveTransactionToHistory in endPayment.
     */
    public enum PaymentState{
        CHECKED_TRUE, CHECKED_FALSE, UNCHECKED
    }
}
