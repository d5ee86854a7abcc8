/*
 * Holds one offer described by server JSON: store id, icon path, title, purchase limit and premium
 * amounts. On non-desktop platforms it looks up store pricing once, at construction. The fluent
 * setters also build bare instances, as PaymentHandler.parsePaymentData does with only an id to
 * obtain an Offer. getOffer builds a consumable Offer from the id, and purchase hands that Offer
 * to PaymentHandler.startPayment after calling ignoreNextAppLeaving on the game.
 */
package de.bralevik.feuerwehrspiel.payment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;

public class OfferData {

    private String id;
    private String title;
    private String iconPath;
    private int limit;
    private int premium;
    private int discount;
    private int defaultPremium;
    /**
     * Changed only through limit(), so an instance that never gets a limit stays non-special.
     */
    private boolean special = false;

    private Information information;

    public OfferData(){}

    /**
     * Each field is read only when its key is present, so missing keys leave null, 0 or false.
     * Information is fetched right after the id is set because the lookup needs it; on desktop it
     * stays null.
     */
    public OfferData (JsonValue offerData){
        if (offerData.has("mobile")){
            JsonValue mobileData = offerData.get("mobile");
            if (mobileData.has("storeId")){
                this.id(mobileData.getString("storeId"));
                if (Gdx.app.getType() != Application.ApplicationType.Desktop)
                    this.information = Main.getGameInstance().compatibilityBridge.getPurchaseManager().getInformation(id);
            }
            if (mobileData.has("image"))
                this.iconPath(mobileData.getString("image"));
        }
        if (offerData.has("info"))
            this.title(offerData.getString("info"));
        // A remaining key that holds JSON null is skipped, which leaves limit at 0 and hasLimit
        // false.
        if (offerData.has("remaining") && !offerData.get("remaining").isNull())
            this.limit(offerData.getInt("remaining"));
        if (offerData.has("value"))
            this.premium(offerData.getInt("value"));
        if (offerData.has("valueNonPromoted"))
            this.defaultPremium(offerData.getInt("valueNonPromoted"));
        if (offerData.has("promotionBonus"))
            this.discount(offerData.getInt("promotionBonus"));
    }

    public OfferData id(String offerId){
        id = offerId;
        return this;
    }

    public OfferData title(String offerTitle){
        title = offerTitle;
        return this;
    }

    public OfferData iconPath(String iconPath){
        this.iconPath = iconPath;
        return this;
    }

    /**
     * limit(3) sets special to true; limit(0) or limit(-1) sets it to false.
     */
    public OfferData limit(int offerLimit){
        limit = offerLimit;
        special = offerLimit > 0;
        return this;
    }

    public OfferData premium(int offerPremium){
        premium = offerPremium;
        return this;
    }

    public OfferData discount(int offerDiscount){
        discount = offerDiscount;
        return this;
    }

    public OfferData defaultPremium(int defaultPremium){
        this.defaultPremium = defaultPremium;
        return this;
    }

    //GETTER
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLimit() {
        return limit;
    }

    public int getPremium() {
        return premium;
    }

    public int getDiscount() {
        return discount;
    }

    public TextureRegion getIcon() {
        return AssetHolder.getAtlasTexture(iconPath);
    }

    /**
     * Builds a new Offer on every call; the identifier is null if id was never set.
     */
    public Offer getOffer(){
        return new Offer().setType(OfferType.CONSUMABLE).setIdentifier(id);
    }

    /**
     * Without store information, e.g. on desktop or with no storeId, the fixed text "99,99€" is
     * shown.
     */
    public String getPriceString(){
        if (information != null){
            return information.getLocalPricing();
        }else
            return "99,99€";
    }

    public int getDefaultPremium() {
        return defaultPremium;
    }

    /**
     * Only iOS passes a loading text to ignoreNextAppLeaving; both branches then start the same
     * payment.
     */
    public void purchase(){
        if (Gdx.app.getType() == Application.ApplicationType.iOS){
            Main.getGameInstance().ignoreNextAppLeaving("Wird geladen...");
        }else{
            Main.getGameInstance().ignoreNextAppLeaving();
        }
        PaymentHandler.startPayment(getOffer());
    }

    /**
     * Tests for nonzero, so a negative limit counts as a limit even though isSpecial is false for
     * it.
     */
    public boolean hasLimit() {
        return limit != 0;
    }

    public boolean isSpecial(){
        return special;
    }

}
