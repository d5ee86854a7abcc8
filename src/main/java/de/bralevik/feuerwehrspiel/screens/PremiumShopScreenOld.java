/*
 * Fetches the payment offers from the server and, once they arrive, stores the parsed data and
 * hands this screen to the game as the new screen. Building then fills a scroll pane with an
 * optional starter offer and a colored divider, package views laid out two per row, and a coupon
 * frame whose button sends the entered code to the server. The build step reads the data field,
 * which the response sets before newScreen is called. If building throws, the offers are fetched
 * again and build reruns, up to three times, after which an error label replaces the content.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.premiumshopscreen.PremiumShopData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.payment.OfferContainer;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.premiumshopscreen.OfferView;
import de.bralevik.feuerwehrspiel.ui.premiumshopscreen.PackageView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class PremiumShopScreenOld extends Screen {

    private PremiumShopData data;
    /**
     * Remaining rebuild attempts. Each exception in build decrements it before refetching, so at
     * most three reloads happen before the error label is shown. It is never reset.
     */
    private int maxTries = 3;

    public PremiumShopScreenOld() {
        super(true);
        // Read back through getLocationName when the base class creates the game overlay for this
        // screen.
        this.locationName= "Florianstaler";
        // The request starts during construction; the screen reaches newScreen only inside the
        // response callback.
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.PAYMENT_OFFERS, new NetworkListenerAdapter() {
            public void response(JsonValue response, RequestType requestType, Object redirectData) {

                data = JsonParser.parsePremiumOffer(response);
                // Called only after data has been assigned, so the later build sees the parsed
                // offers.
                Main.getGameInstance().newScreen(PremiumShopScreenOld.this);
            }
        }, true);
    }

    /**
     * Unlike load, the response calls build directly instead of newScreen, because the screen is
     * already shown; used only by the retry path in build.
     */
    private void reload(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.PAYMENT_OFFERS, new NetworkListenerAdapter() {
            public void response(JsonValue response, RequestType requestType, Object redirectData) {
                data = JsonParser.parsePremiumOffer(response);
                build();
            }
        },true);

    }

    @Override
    public void build() {

        try {
            // Removes earlier content so a retry after a failed build does not stack a second
            // frame on top of the first.
            this.screenContentHolder.clearChildren();


            // The frame is attached to screenContentHolder, and the sizes below are all derived
            // from its padding table.
            Table paddingTable = new Frame(FrameType.INSIDE_BRIGHT_SHINY,this.screenContentHolder).getPaddingTable();
            Array<Actor> actorsToBuild = new Array<Actor>();


            //Add Starter Pack Offer
            if (!data.startOfferBought) {
                OfferView offerView = new OfferView(OfferContainer.START_OFFER);
                // Width to height is 2:1; for example, a padding width of 1000 gives a 1000 by 500
                // offer view.
                offerView.setSize(paddingTable.getWidth(), paddingTable.getWidth() / 2f);
                actorsToBuild.add(offerView);

                Image colorImage = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
                // The divider is 0.5% of the padding height; for example, a height of 1600 gives
                // an 8 pixel line.
                colorImage.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.005f);
                actorsToBuild.add(colorImage);

            }

            //Add Package Part
            addPackageRows(paddingTable, actorsToBuild);

            //Coupon Area

            Frame couponFrame = new Frame(FrameType.INSIDE_DARK);
            couponFrame.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.3f);
            actorsToBuild.add(couponFrame);

            // Runs after the frame has been sized, because addCouponArea derives every size from
            // this padding table's width and height.
            addCouponArea(couponFrame.getPaddingTable());

            // The actors are handed over in insertion order: starter offer and divider, package
            // rows, then the coupon frame.
            Actorbuilder.ScrollPaneTable.buildScrollPane(paddingTable, actorsToBuild, 0, "Fehler beim Laden der Pakete! Lade die Seite bitte neu.");

        }catch (Exception e){
            // Any exception thrown while building lands here. The counter is decremented before
            // reload so the retry chain ends after three refetches.
            if (maxTries>0){
                maxTries--;
                reload();
            }else{
                this.screenContentHolder.clearChildren();


                // Replaces all content with a frame holding a single centered error label that
                // spans the whole padding area.
                Table paddingTable = new Frame(FrameType.INSIDE_BRIGHT_SHINY,this.screenContentHolder).getPaddingTable();

                FitLabel addingFailedLabel = new FitLabel("Fehler beim Laden der Pakete! Sollte dies öfter vorkommen, melde dich bitte beim Support.");
                addingFailedLabel.setSize(paddingTable.getWidth(),paddingTable.getHeight());
                addingFailedLabel.setAlignment(Align.center);
                addingFailedLabel.fitBest(1.5f);
                paddingTable.addActor(addingFailedLabel);
            }
        }

    }


    private void addCouponArea(Table paddingTable) {


        FitLabel couponLabel = new FitLabel("Gutschein", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        // The title takes the top 40% of the coupon area.
        couponLabel.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.4f);
        ActorUtil.placeActor(couponLabel, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        couponLabel.setAlignment(Align.center);
        couponLabel.fitBest(1.5f);
        paddingTable.addActor(couponLabel);

        Table couponTable = new Table();
        couponTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.35f);
        // The row sits directly under the title: its y is the label's y minus the row height, and
        // it takes 35% of the area height.
        ActorUtil.placeActor(couponTable, paddingTable, ActorUtil.Align.CENTER, couponLabel.getY() - couponTable.getHeight());
        paddingTable.addActor(couponTable);

        TextField textField = new TextField("", StyleHolder.getTextFieldStyle());
        textField.setSize(couponTable.getWidth() * 0.7f, couponTable.getHeight());
        textField.setMessageText("Code eingeben...");
        textField.setAlignment(Align.left);
        couponTable.addActor(textField);

        Button couponButton = new Button("Einlösen");
        // The button gets the remaining width minus 5% of the field width as a gap; for a
        // 1000-wide row, the field is 700 and the button is 1000 - 735 = 265.
        couponButton.setSize(couponTable.getWidth() - textField.getWidth() * 1.05f, couponTable.getHeight());
        couponButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Only an empty string is rejected here; the code that is sent is the trimmed
                // text.
                if (textField.getText().isEmpty()) {


                    new SimpleMessage("Bitte Code angeben!", 2f);

                } else {

                    HTTP.logResponseOnce();
                    HTTP.doHTTP(RequestType.PAYMENT_COUPON, new NetworkListenerAdapter() {

                        public void response(JsonValue response, RequestType requestType, Object redirectData) {

                            // The user sees a dialog only when the response carries gotPremium;
                            // any other response shows nothing here.
                            if (response.has("gotPremium")) {

                                new MessageDialog("Du hast " + response.getString("gotPremium") + " Florianstaler erhalten.");
                            }

                        }

                        // The cancelled, done and failed overrides are empty, so this listener
                        // reacts to none of those outcomes.
                        public void cancelled(RequestType requestType) {
                        }

                        public void done(RequestType requestType) {
                        }

                        public void failed(RequestType requestType) {
                        }
                    }, true, new Pair("code", textField.getText().trim()));

                }

            }
        });
        couponTable.addActor(couponButton);

        // Lays out the text field and the button side by side across the row.
        ActorUtil.distributeHorizontal(couponTable, couponTable.getChildren());

    }

    /**
     * Groups the packages into rows of two. Each row has the same 2:1 size as the starter offer,
     * and each package view takes half of the row width.
     */
    private void addPackageRows(Table paddingTable, Array<Actor> actorsToBuild) {

        Array<OfferContainer> packages = OfferContainer.getPackages();
        Table rowTable = new Table();
        rowTable.setSize(paddingTable.getWidth(), paddingTable.getWidth() / 2f);

        for (OfferContainer container : packages) {

            // A full row is pushed only when another package follows, and the last row is pushed
            // after the loop. For example, 5 packages give rows of 2, 2 and 1.
            if (rowTable.getChildren().size == 2) {

                actorsToBuild.add(rowTable);
                rowTable = new Table();
                rowTable.setSize(paddingTable.getWidth(), paddingTable.getWidth() / 2f);

            }

            OfferContainer discountOfferContainer = null;

            // The discount enum constant is looked up by name: the package's enum name, an
            // underscore, and data.discount. If no constant has that name, valueOf throws, the
            // error is logged, and null is passed on as the discount.
            if( data.discountEventActive ) {

                try {

                    discountOfferContainer = OfferContainer.valueOf( container.name() + "_" + data.discount  );

                }catch (Exception e){

                    LogControl.log("Discount", e.getMessage());

                }

            }

            PackageView packageView = new PackageView(container, discountOfferContainer);
            packageView.setSize(rowTable.getWidth() / 2f, rowTable.getHeight());
            // The first view in a row is placed on the left and the second on the right.
            ActorUtil.placeActor(packageView, rowTable, rowTable.getChildren().size==0?ActorUtil.Align.LEFT:ActorUtil.Align.RIGHT, 0);
            rowTable.addActor(packageView);


        }

        // Adds the final, possibly half-filled row. If there are no packages, nothing is added.
        if (rowTable.getChildren().size > 0) {
            actorsToBuild.add(rowTable);
        }

    }

    public boolean hasTransition(){
        return true;
    }

    public boolean placeableInQueue() {
        return true;
    }


}
