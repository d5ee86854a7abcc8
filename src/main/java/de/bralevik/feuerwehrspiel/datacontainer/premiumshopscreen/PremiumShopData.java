package de.bralevik.feuerwehrspiel.datacontainer.premiumshopscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * the data needed for the premium shop screen
 */
public final class PremiumShopData {
    public final boolean startOfferBought;
    public final boolean discountEventActive;
    public final int discount;


    /**
     * creates a new instance
     */
    public PremiumShopData(JsonValue object) {
        // All three keys are read without defaults, so a response missing any of them makes the
        // constructor throw.
        this.startOfferBought = object.getBoolean("startOffer");
        this.discountEventActive = object.getBoolean("discountEventActive");
        this.discount = object.getInt("discountEventValue");
    }
}
