/*
 * Fixed catalogue of consumable premium-currency packages. Each entry pairs a store Offer with a
 * granted amount, a fallback price text, a display title and an atlas icon. getPackages filters
 * the catalogue into a shop list. updateAllOfferInformation pulls store Information for every
 * entry through the purchase manager; after that, getPriceText and getName prefer the store's
 * localised values over the built-in defaults. purchase sends a buy either into a locally built
 * transaction on desktop or to PaymentHandler.startPayment elsewhere. Because information is
 * mutable state on shared enum constants, an update made from any caller is seen by all of them.
 */
package de.bralevik.feuerwehrspiel.payment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public enum OfferContainer {

    /**
     * The name lacks PACKAGE, so getPackages never lists this entry even though it is visible.
     */
    START_OFFER(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100264"),
            100, "5,00€","Startpaket *", AtlasTexture.ICON_PREMIUM_SALE),
    PACKAGE_1(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100258"),
            30, "2,99€", "Handvoll\nFlorianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE1),
    PACKAGE_2(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100259"),
            50, "4,99€", "Sack\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE2),
    PACKAGE_3(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100260"),
            120, "9,99€", "Korb\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE3),
    PACKAGE_4(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100261"),
            300, "19,99€", "Kiste\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE4),
    PACKAGE_5(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100262"),
            800, "49,99€", "Truhe\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE5),
    PACKAGE_6(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100263"),
            1800, "99,99€", "Container\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE6),





    /**
     * These entries pass visible=false, so getPackages leaves them out. Each grants 1.5 times its
     * base package at the same default price, e.g. PACKAGE_1 30 becomes 45 and PACKAGE_6 1800
     * becomes 2700.
     */
    PACKAGE_1_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100265"),
            45, "2,99€", "Handvoll\nFlorianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE1, false),
    PACKAGE_2_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100266"),
            75, "4,99€", "Sack\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE2, false),
    PACKAGE_3_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100270"),
            180, "9,99€", "Korb\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE3, false),
    PACKAGE_4_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100267"),
            450, "19,99€", "Kiste\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE4, false),
    PACKAGE_5_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100268"),
            1200, "49,99€", "Truhe\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE5, false),
    PACKAGE_6_50(
            new Offer().setType(OfferType.CONSUMABLE).setIdentifier("100269"),
            2700, "99,99€", "Container\nmit Florianstaler", AtlasTexture.ICON_PREMIUM_PACKAGE6, false);


    /**
     * Null until updateInformation runs; while null, getPriceText and getName return their
     * fallbacks.
     */
    private Information information;
    private final Offer offer;
    private final int amount;
    private String defaultPrize;
    private String title;
    private AtlasTexture icon;
    private final boolean visible;


    /**
     * The five-argument form makes the entry visible.
     */
    OfferContainer(Offer offer, int amount, String defaultPrize, String title, AtlasTexture assetIconPremiumPackage1) {
        this(offer, amount, defaultPrize, title, assetIconPremiumPackage1, true);
    }

    OfferContainer(Offer offer, int amount, String defaultPrize, String title, AtlasTexture assetIconPremiumPackage1, boolean visible) {
        this.offer = offer;
        this.amount = amount;
        this.defaultPrize = defaultPrize;
        this.title = title;
        this.icon = assetIconPremiumPackage1;
        this.visible = visible;
    }

    /**
     * Keeps only entries that are visible and whose constant name contains PACKAGE, in declaration
     * order; with the constants above that is PACKAGE_1 to PACKAGE_6.
     */
    public static Array<OfferContainer> getPackages(){
        Array<OfferContainer> array = new Array<>();
        for (OfferContainer offerContainer : OfferContainer.values()){
            if (offerContainer.visible && offerContainer.name().contains("PACKAGE"))
                array.add(offerContainer);
        }
        return array;
    }

    /**
     * Covers every constant, hidden and START_OFFER included, so all of them can switch to store
     * pricing.
     */
    public static void updateAllOfferInformation(){
        for (OfferContainer offerContainer : OfferContainer.values()){
            offerContainer.updateInformation();
        }
    }

    public void updateInformation(){
        // Overwrites the cached information on each call, looking it up by the offer's identifier.
        information = Main.getGameInstance().compatibilityBridge.getPurchaseManager().getInformation(offer.getIdentifier());
    }

    public void purchase(){
        // On desktop no store is contacted. A transaction with fixed JSON data and a
        // Base64-encoded signature text goes straight to handlePurchase, which saves it to history
        // and sends it to validation like a store transaction.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Transaction transaction = new Transaction();
            transaction.setTransactionData("{\"json\": \"empty\"}");
            transaction.setTransactionDataSignature(Base64Coder.encodeString("Dies ist ein Desktop test."));
            // The anonymous observer only has to supply handleInstall, which stays empty because
            // nothing is installed here.
            new PaymentObserver() {
                @Override
                public void handleInstall() {

                }
            }.handlePurchase(transaction);
        }else
            PaymentHandler.startPayment(offer);
    }

    /**
     * Before any update, START_OFFER returns "5,00€"; afterwards it returns the store's localised
     * price.
     */
    public String getPriceText(){
        if (information == null)
            return defaultPrize;
        else
            return information.getLocalPricing();
    }

    /**
     * The fallback is the constant name, e.g. PACKAGE_1, not the display title.
     */
    public String getName(){
        if (information == null)
            return this.name();
        else
            return information.getLocalName();
    }

    public int getAmount() {
        return amount;
    }

    public Offer getOffer() {
        return offer;
    }

    public String getTitle() {
        return title;
    }

    public AtlasTexture getIconAsset() {
        return icon;
    }
}
