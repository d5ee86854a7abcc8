/*
 * Shows the premium shop. On construction it requests the current payment offers, fills products
 * from the response and only then asks the game to show this screen. build lays out the offers in
 * a scroll pane: each special offer gets a full-area view, the rest are paired two per row below a
 * white bar, and a coupon frame at the end sends an entered code to the server. If building
 * throws, build calls reload, which fetches the offers again and rebuilds, up to three times,
 * before showing an error message instead.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.payment.OfferData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.premiumshopscreen.ProductView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class PremiumShopScreen extends Screen {

    /**
     * An array containing the apps products
     */
    private Array<OfferData> products = new Array<OfferData>();

    /**
     * Retries left for build's exception path. Each failed build spends one before calling reload,
     * and nothing here resets it.
     */
    private int maxTries = 3;

    /**
     * Constructor for PremiumShopScreen.
     * Initializes the screen and starts loading products.
     */
    public PremiumShopScreen() {
        super(true);
        locationName = "Florianstaler";

        // Loading starts in the constructor; the response handler, not the caller, puts the screen
        // on display.
        load();
    }

    /**
     * loads the shops products from server
     */
    private void load() {

        HTTP.logResponseOnce();
        // The extra pair tells the server whether the app is running on iOS.
        HTTP.doHTTP(NetworkConstants.RequestType.PAYMENT_OFFERS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue offers, NetworkConstants.RequestType type, Object sender) {
                // We received a list of offers -> put them into array
                if (offers.has("currentOffers")) {
                    for (JsonValue keyVal : offers.get("currentOffers")) {
                        products.add(new OfferData(keyVal));
                    }
                }
                // This runs even when currentOffers is missing, in which case the shop shows no
                // offers, only the white bar and the coupon area.
                Main.getGameInstance().newScreen(PremiumShopScreen.this);
            }
        }, true, new Pair<String, Object>("iOS", Gdx.app.getType().equals(Application.ApplicationType.iOS)));
    }

    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.PAYMENT_OFFERS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue offers, NetworkConstants.RequestType type, Object sender) {
                // We received a list of offers -> put them into array
                if (offers.has("currentOffers")) {
                    // Unlike load, products is cleared and the screen rebuilt only when the
                    // response has currentOffers; otherwise the old list and layout stay as they
                    // are.
                    products.clear();
                    for (JsonValue keyVal : offers.get("currentOffers")) {
                        products.add(new OfferData(keyVal));
                    }
                    build();
                }
            }
        }, true, new Pair<String, Object>("iOS", Gdx.app.getType().equals(Application.ApplicationType.iOS)));
    }

    @Override
    public void build() {

        try {
            // Clearing first lets build run again from reload without stacking a second layout on
            // top of the old one.
            screenContentHolder.clearChildren();

            Frame areaHolder = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
            Table areaTable = areaHolder.getPaddingTable();

            Array<Actor> children = new Array<Actor>();
            for (OfferData offerData : products) {
                // Special offers come first in the scroll list, each sized to the whole visible
                // area.
                if (offerData.isSpecial()) {
                    ProductView pv = new ProductView(offerData);
                    pv.setSize(areaTable.getWidth(), areaTable.getHeight());
                    children.add(pv);
                }
            }
            children.add(new WhiteBar(areaTable.getWidth()));
            addPackageRows(areaTable, children);

            Frame couponTableFrame = new Frame(FrameType.INSIDE_DARK);
            couponTableFrame.setSize(areaTable.getWidth(), areaTable.getHeight() * 0.3f);
            children.add(couponTableFrame);

            addCouponArea(couponTableFrame.getPaddingTable());

            // Gaps between the entries are 1 percent of the area height, and the string is passed
            // to buildScrollPane as its error text.
            Actorbuilder.ScrollPaneTable.buildScrollPane(areaTable, children, areaTable.getHeight() * 0.01f, "Fehler beim Laden der Pakete! Lade die Seite bitte neu.");
        } catch (Exception e) {
            // With maxTries at 3, the first failure drops it to 2 and reloads, and the fourth
            // failure finds 0 and shows the label. A reload whose response lacks currentOffers
            // never calls build, so the count stays where it is.
            if (maxTries > 0) {
                maxTries--;
                reload();
            } else {
                screenContentHolder.clearChildren();

                Frame areaHolder = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
                Table areaTable = areaHolder.getPaddingTable();

                FitLabel l = new FitLabel("Fehler beim Laden der Pakete! Sollte dies öfter vorkommen, melde dich bitte beim Support.");
                l.setSize(areaTable.getWidth(), areaTable.getHeight());
                l.setAlignment(Align.center);
                l.fitBest(1.5f);
                areaTable.addActor(l);
            }
        }
    }

    private void addCouponArea(Table parent) {

        final FitLabel gutschein = new FitLabel("Gutschein", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));
        // The title takes the top 40 percent of the coupon frame. The input row, 35 percent high,
        // is placed directly under it at the title's y minus its own height, which leaves the
        // bottom 25 percent empty.
        gutschein.setSize(parent.getWidth(), parent.getHeight() * 0.4f);

        ActorUtil.placeActor(gutschein, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        gutschein.setAlignment(Align.center);
        gutschein.fitBest(1.5f);
        parent.addActor(gutschein);

        Table couponTable = new Table();
        couponTable.setSize(parent.getWidth(), parent.getHeight() * 0.35f);
        ActorUtil.placeActor(couponTable, parent, ActorUtil.Align.CENTER, gutschein.getY() - couponTable.getHeight());
        parent.addActor(couponTable);

        final TextField couponCode = new TextField("", StyleHolder.getTextFieldStyle());
        couponCode.setSize(couponTable.getWidth() * 0.7f, couponTable.getHeight());
        couponCode.setMessageText("Code eingeben...");
        couponCode.setAlignment(Align.left);
        couponTable.addActor(couponCode);

        Button einloesen = new Button("Einlösen");
        // The button gets the row width minus the field width and a margin of 5 percent of the
        // field width. For a 100-wide row the field is 70 and the button 26.5, and
        // distributeHorizontal spreads the leftover 3.5.
        einloesen.setSize(couponTable.getWidth() - couponCode.getWidth() * 1.05f, couponTable.getHeight());
        einloesen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // If field is empty abort operation
                if (couponCode.getText().isEmpty()) {
                    new SimpleMessage("Bitte Code angeben!", 2f);
                    return;
                }

                HTTP.logResponseOnce();
                // Sends the trimmed code. A dialog appears only if the reply has gotPremium, and
                // the cancelled, done and failed overrides do nothing here.
                HTTP.doHTTP(NetworkConstants.RequestType.PAYMENT_COUPON, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType type, Object sender) {
                        if (response.has("gotPremium")) {
                            new MessageDialog("Du hast " + response.getString("gotPremium") + " Florianstaler erhalten.");
                        }
                    }

                    @Override
                    public void cancelled(NetworkConstants.RequestType type) {
                        // Nothing to do here
                    }

                    @Override
                    public void done(NetworkConstants.RequestType type) {
                        // Nothing to do here
                    }

                    @Override
                    public void failed(NetworkConstants.RequestType type) {
                        // Nothing to do here
                    }
                }, true, new Pair<String, Object>("code", couponCode.getText().trim()));

            }
        });
        couponTable.addActor(einloesen);

        ActorUtil.distributeHorizontal(couponTable, couponTable.getChildren());
    }


    /**
     * Adds the table-rows for products.
     * Two items side by side.
     *
     * @param table The parent table
     */
    private void addPackageRows(Table table, Array<Actor> children) {
        // Row height is 49 percent of the table width. A full row is pushed to children only when
        // a third offer arrives, and the last, possibly half-filled row is added after the loop;
        // five regular offers give rows of 2, 2 and 1.
        Table row = new Table();
        row.setSize(table.getWidth(), table.getWidth() * 0.49f);
        for (OfferData offerData : products) {
            if (!offerData.isSpecial()) {
                if (row.getChildren().size == 2) {
                    children.add(row);
                    row = new Table();
                    row.setSize(table.getWidth(), table.getWidth() * 0.49f);
                }
                ProductView pv = new ProductView(offerData);
                // Each view is 49 percent of the row width. The first goes to the left edge and
                // the second to the right, leaving a 2 percent gap; the side is chosen from the
                // child count before the view is added.
                pv.setSize(row.getWidth() * 0.49f, row.getHeight());
                ActorUtil.placeActor(pv, row, row.getChildren().size == 0 ? ActorUtil.Align.LEFT : ActorUtil.Align.RIGHT, 0f);
                row.addActor(pv);
            }
        }
        if(row.getChildren().size>0) children.add(row);
    }


    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }

}
