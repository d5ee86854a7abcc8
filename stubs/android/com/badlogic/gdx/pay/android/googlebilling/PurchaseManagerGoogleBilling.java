// Stand-in for gdx-pay-android-googlebilling's PurchaseManagerGoogleBilling, which no registry
// here serves. There is no Play Store behind it: it installs, knows the configured offers, and
// answers every purchase as unpaid. Nothing is ever bought, so a restore finds nothing.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InvalidItemException;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchaseManagerGoogleBilling implements PurchaseManager {

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String identifier) {
        if (!installed()) throw new GdxPayException("purchase(" + identifier + "): not installed");
        if (config.getOffer(identifier) == null) {
            observer.handlePurchaseError(new InvalidItemException(identifier));
            return;
        }
        observer.handlePurchaseError(new GdxPayException("purchase(" + identifier + "): not paid"));
    }

    @Override
    public void purchaseRestore() {
        if (observer != null) observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        // No store to ask for names and prices.
        return Information.UNAVAILABLE;
    }
}
