/*
 * Base purchase observer used by every install and purchase call in this package; subclasses
 * supply only handleInstall. Each error, restore and cancel callback ends in
 * PaymentHandler.endPayment so the UI refreshes. A successful purchase is first saved to history
 * and then passed to HTTP.validatePurchase.
 */
package de.bralevik.feuerwehrspiel.payment;

import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.net.HTTP;

public abstract class PaymentObserver implements PurchaseObserver {

    @Override
    public void handleInstallError(Throwable e) {
        PaymentHandler.endPayment();
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
        PaymentHandler.endPayment();
    }

    @Override
    public void handleRestoreError(Throwable e) {
        LogControl.log("Payment restore error", e);
        PaymentHandler.endPayment();
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        LogControl.log("Payment", "Validation process start");
        PrefHandler.getInstance().saveTransactionToHistory(transaction);
        HTTP.validatePurchase(transaction);
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        LogControl.log("Payment purchase error", e);
        PaymentHandler.endPayment();
    }

    @Override
    public void handlePurchaseCanceled() {
        LogControl.log("Payment purchase", "cancelled");
        PaymentHandler.endPayment();
    }
}
