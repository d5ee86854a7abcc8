/*
 * Shows one inventory message as a row of three columns: the message texts, a picture of the
 * reward, and the action controls. Building is deferred to setSize, because every column is sized
 * from the frame's padding table. The reward picture and the button both branch on the same data:
 * a loot box first, then an item, a vehicle, and otherwise a currency amount. The action button
 * and the trash icon send HTTP requests tagged with the message id. The screen handles the
 * responses, except for the loot-box preview, which opens a dialog here.
 */
package de.bralevik.feuerwehrspiel.ui.inventorymessagescreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.inventorymessagescreen.InventoryMessageData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.InventoryMessageScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.LootBoxDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class InventoryMessageView extends Table {

    /**
     * Holds the message's content and the source of the id sent with every request; it is only
     * read after construction.
     */
    private InventoryMessageData data;
    /**
     * Handles the responses to the reward and remove requests, and is passed on to the loot-box
     * dialog.
     */
    private InventoryMessageScreen parentScreen;

    public InventoryMessageView(InventoryMessageScreen parentScreen, InventoryMessageData data) {

        this.data = data;
        this.parentScreen = parentScreen;
    }

    /**
     * Each call to setSize runs build with the new size, so layout only happens once a size has
     * been set.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    /**
     * Splits the padding width into 45% for text, 20% for the image and the rest for the button.
     * For example, if the text column sits at x 0 with width 1000, text is 450 wide, the image is
     * 200 wide at x 470, and the button column is 1000 - (470 + 220) = 310 wide.
     */
    private void build() {
        Frame more = new Frame(FrameType.INSIDE_DARK, this);
        final Table paddingTable = more.getPaddingTable();


        Table part = new Table();
        part.setSize(paddingTable.getWidth() * 0.45f, paddingTable.getHeight());

        ActorUtil.placeActor(part, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        paddingTable.addActor(part);


        // Fills the text column before the next column is positioned, because the next column's x
        // is computed from this column's position and width.
        showTexts(part);

        Table textPart = part;
        part = new Table();
        part.setSize(paddingTable.getWidth() * 0.2f, paddingTable.getHeight());
        // Leaves a gap after the text column equal to 10% of the image column's own width.
        ActorUtil.placeActor(part, paddingTable, textPart.getX() + textPart.getWidth() + part.getWidth() * 0.1f, ActorUtil.Align.CENTER);
        paddingTable.addActor(part);

        if (data.getLootboxData() != null) {
            Image img = new Image(data.getLootboxData().getImageRegion());
            ImageScaler.fitImage(img, part.getWidth(), part.getHeight());
            ActorUtil.centerActor(img, part);
            part.addActor(img);
        } else if (data.getItem() != null) {
            ItemView itemView = data.getItem().getItemView();
            itemView.setSize(part.getWidth(), part.getHeight());
            ActorUtil.centerActor(itemView, part);
            part.addActor(itemView);
        } else if (data.getVehicleID() != 0) {
            VehicleImage vehicleImage = new VehicleImage(data.getVehicleID(), true, false);
            vehicleImage.fit(part.getWidth(), part.getHeight());
            ActorUtil.centerActor(vehicleImage, part);
            part.addActor(vehicleImage);
        } else {
            ImageAmountView view;
            // Shows the first non-zero currency in the order premium, credits, operation points,
            // XP, training; honor is the fallback and is shown even when it is zero.
            if (data.getPremiumValue() != 0) view = new ImageAmountView(AtlasTexture.ICON_PREMIUM.getAsRegion(),Numberformater.addThousandsSeparator(data.getPremiumValue()));
            else if (data.getCreditsValue() != 0) view = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(),Numberformater.addThousandsSeparator(data.getCreditsValue()));
            else if (data.getOPValue() != 0) view = new ImageAmountView(AtlasTexture.ICON_OPERATIONPOINTS.getAsRegion(),Numberformater.addThousandsSeparator(data.getOPValue()));
            else if (data.getXPValue() != 0) view = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(),Numberformater.addThousandsSeparator(data.getXPValue()));
            else if (data.getTrainingValue() != 0) view = new ImageAmountView(AtlasTexture.ICON_TRAINING_POINTS.getAsRegion(),Numberformater.addThousandsSeparator(data.getTrainingValue()));
            else view = new ImageAmountView(AtlasTexture.ICON_REPUTATION.getAsRegion(),Numberformater.addThousandsSeparator(data.getHonorValue()));

            view.setSize(part.getWidth(), part.getHeight());
            ActorUtil.centerActor(view, part);
            part.addActor(view);

        }

        Table imagePart = part;
        part = new Table();
        // Subtracts the image column's right edge plus 10% of its width, so the gap before the
        // button column matches the gap after the text column.
        part.setSize(paddingTable.getWidth() - (imagePart.getX() + imagePart.getWidth() * 1.1f), paddingTable.getHeight());
        ActorUtil.placeActor(part, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        paddingTable.addActor(part);

        showButton(part);
    }

    /**
     * The name takes the top 40% of the column. The state gets what remains minus a gap of 10% of
     * the name's height; for a height of 100 that is 100 - 44 = 56, placed at the bottom.
     */
    private void showTexts(Table part) {
        FitLabel label = new FitLabel(data.getName());
        label.setSize(part.getWidth(), part.getHeight() * .4f);
        ActorUtil.placeActor(label, part, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        label.setAlignment(Align.left);
        label.fitBest(1f,false);
        part.addActor(label);

        FitLabel stateLabel = new FitLabel(data.getState());
        stateLabel.setSize(part.getWidth(), part.getHeight() - label.getHeight() * 1.1f);
        ActorUtil.placeActor(stateLabel, part, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        stateLabel.setAlignment(Align.left);
        stateLabel.fitBest(1f);
        part.addActor(stateLabel);

    }

    /**
     * Lays out the action button at 70% of the width, left, and the trash icon within 27.5%,
     * right; both are 75% of the height.
     */
    private void showButton(Table part) {

        Button button;

        if (data.getLootboxData() != null) {
            String text = "Jetzt öffnen";
            if (data.isPremium()) text = data.getPremiumCost() + " -i- Öffnen";
            // Style 1 is used for premium messages and 0 otherwise; the premium text puts the cost
            // in front of the label.
            button = new Button(text, data.isPremium() ? 1 : 0);
            button.setSize(part.getWidth() * .7f, part.getHeight() * .75f);
            ActorUtil.placeActor(button, part, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_LOOTBOX_SHOW, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object userDataObject) {
                            super.response(response, requestType, userDataObject);

                            // The dialog opens only when the response contains a "box" entry; any
                            // other response leaves the screen unchanged.
                            if (response.has("box")) {
                                new LootBoxDialog(response.get("box"), data.getId(), parentScreen);
                            }
                        }
                    }, true, new Pair("message", data.getId()));
                }
            });
        } else {
            String text = "Jetzt abholen";
            if (data.isPremium()) text = data.getPremiumCost() + " -i- Abholen";
            button = new Button(text, data.isPremium() ? 1 : 0);
            button.setSize(part.getWidth() * .7f, part.getHeight() * .75f);
            ActorUtil.placeActor(button, part, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // The reward claim passes parentScreen as the listener, so the screen rather
                    // than this view reacts to the result.
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_INVENTORY_REWARD, parentScreen, true, new Pair("message", data.getId()));
                }
            });
        }

        part.addActor(button);

        Image img = new Image(AtlasTexture.ICON_TRASH.getAsRegion());
        ImageScaler.fitImage(img, part.getWidth() * .275f, part.getHeight() * .75f);
        ActorUtil.placeActor(img, part, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Removal is also sent through parentScreen, so the row only changes after the
                // screen handles the response.
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_INVENTORY_REMOVE, parentScreen,true, new Pair("message", data.getId()));
            }
        });
        part.addActor(img);

    }

}
