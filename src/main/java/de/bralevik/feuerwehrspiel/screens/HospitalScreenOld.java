/*
 * Shows the hospital screen. It fetches the hospital state from the server and lays out a header
 * with a picture and a message, a timed set of items to pick from, and the resources needed, then
 * lets the player send the chosen item back. The first HOSPITAL response parses the data and hands
 * the screen to the game. Later responses, after the countdown ends or a change request returns,
 * parse again and rebuild the layout in place. The field data also marks whether the screen has
 * been shown yet, and itemChoosen keeps the selection across rebuilds.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalResourceData;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.HospitalScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.AutoCenterTable;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class HospitalScreenOld extends Screen implements DoneListener {
    /**
     * Parsed server state; null until the first HOSPITAL response, which load uses to tell the
     * first display from a refresh.
     */
    private HospitalScreenData data;
    /**
     * Views of the current set items, refilled on each build so deactivateAll only touches the
     * views now on screen.
     */
    private Array<ItemView> itemViews;
    /**
     * One-based index of the selected set item, sent as the "type" parameter; build never resets
     * it, so a selection survives reloads, and the default 1 selects the first item.
     */
    private int itemChoosen = 1;

    public HospitalScreenOld() {
        super(true);
        locationName = "Krankenhaus";
        // The screen is not shown here; load hands it to the game only after data has been parsed.
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object args) {
                if (type == NetworkConstants.RequestType.HOSPITAL) {
                    // A non-null data means the screen was already shown, as after a change
                    // request, so only the layout is rebuilt.
                    if (data != null) {
                        data = JsonParser.parseHospital(value);
                        build();
                    } else {
                        data = JsonParser.parseHospital(value);
                        // Help checking and showing the screen happen only on this first load.
                        JsonParser.checkHelp(value, true);
                        Main.getGameInstance().newScreen(HospitalScreenOld.this);
                    }
                }
            }
        }, true);
    }

    /**
     * Unlike load, this always rebuilds in place without checking help or showing the screen
     * again; done() calls it when the set countdown finishes.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object args) {
                if (type == NetworkConstants.RequestType.HOSPITAL) {
                    data = JsonParser.parseHospital(value);
                    build();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        // Clearing first lets build run again on every reload without stacking old layouts on top
        // of each other.
        screenContentHolder.clearChildren();
        Frame background = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        background.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(background);
        Table backTable = background.getPaddingTable();

        Table headerTable = new Table();
        // The header takes the top 40% of the padded area; the later blocks are stacked downward
        // from its Y.
        headerTable.setSize(backTable.getWidth(), backTable.getHeight() * 0.4f);
        headerTable.setY(backTable.getHeight() - headerTable.getHeight());
        backTable.addActor(headerTable);

        boolean female = false;
        // Gender value 1 picks the female header picture; any other value picks the male one.
        if (OverlayDataHandler.getInstance().getGender() == 1) female = true;
        AtlasTexture texture = female ? AtlasTexture.HOSPITAL_HEADER_FEMALE : AtlasTexture.HOSPITAL_HEADER_MALE;
        TextureRegion flipped = texture.getAsNewRegion();
        // Mirrors the picture horizontally only (x flipped, y kept).
        flipped.flip(true, false);

        FramedImage headerImage = new FramedImage(flipped);
        headerImage.fit(headerTable);
        headerTable.addActor(headerImage);

        Frame messageFrame = new Frame(FrameType.INSIDE_DARK);
        // The message frame gets the header width left beside the image, less a further 5% of the
        // image width as a gap, and sits at the top right.
        messageFrame.setSize(headerTable.getWidth() - headerImage.getWidth() * 1.05f, headerTable.getHeight());
        ActorUtil.placeActor(messageFrame, headerTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        headerTable.addActor(messageFrame);

        Table messageTable = messageFrame.getPaddingTable();

        FitLabel title = new FitLabel(data.getHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(messageTable.getWidth(), messageTable.getHeight() * 0.125f);
        title.fitBest(1.5f, false);
        // The title sits at the top with a margin of 10% of its own height above it.
        title.setY(messageTable.getHeight() - title.getHeight() * 1.1f);
        title.setAlignment(Align.center);
        messageTable.addActor(title);

        FitLabel message = new FitLabel(data.getText());
        // The message fills 97.5% of the height below the title and is anchored at the bottom.
        message.setSize(title.getWidth(), title.getY() * 0.975f);
        message.fitBest(1f);
        ActorUtil.placeActor(message, messageTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        message.setAlignment(Align.center);
        messageTable.addActor(message);

        // set table
        Frame itemFrame = new Frame(FrameType.INSIDE_DARK);
        itemFrame.setSize(backTable.getWidth(), backTable.getHeight() * 0.25f);
        // The item frame is a quarter of the height and sits under the header with a gap of 3.5%
        // of its own height.
        itemFrame.setY(headerTable.getY() - itemFrame.getHeight() * 1.035f);
        backTable.addActor(itemFrame);
        Table setTable = itemFrame.getPaddingTable();

        AutoCenterTable countDownTable = new AutoCenterTable();
        countDownTable.setSize(setTable.getWidth(), setTable.getHeight() * 0.175f);
        setTable.addActor(countDownTable);

        FitLabel setName = new FitLabel(data.getSetname() + "  ");
        setName.setSize(countDownTable.getWidth() * 0.75f, countDownTable.getHeight());
        setName.setAlignment(Align.center);
        setName.setColor(new Color(0xFFEA89FF));
        setName.fitBest(1.25f, false);
        // Both labels are shrunk to their preferred widths, so addLabels receives them at their
        // text widths rather than at the full row width.
        setName.setWidth(setName.getPrefWidth());
        CountDownLabel timer = new CountDownLabel(data.getEndtime(), FontAsset.OPENSANS_32_BOLD.getStyle());
        timer.setFontScaleFaktor(1.25f);
        timer.setSize(countDownTable.getWidth() - setName.getWidth(), countDownTable.getHeight());
        // When the countdown ends, done() calls reload, which fetches fresh data and rebuilds.
        timer.addFinishListener(this);
        timer.setWidth(timer.getPrefWidth());

        countDownTable.addLabels(setName, timer);
        ActorUtil.placeActor(countDownTable, setTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);


        FitLabel infoLabel = new FitLabel("W\u00e4hle ein Setteil aus", FontAsset.OPENSANS_32_BOLD.getStyle());
        infoLabel.setSize(setTable.getWidth(), setTable.getHeight() * 0.18f);
        infoLabel.setY(countDownTable.getY() - infoLabel.getHeight());
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.5f, false);
        setTable.addActor(infoLabel);

        Table itemTable = new Table();
        itemTable.setSize(setTable.getWidth(), infoLabel.getY() * 0.9f);
        ActorUtil.placeActor(itemTable, setTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        setTable.addActor(itemTable);

        float spacing = 0.025f * itemTable.getWidth();
        // Each slot is the table width divided by the item count, less the spacing, capped by the
        // table height: with width 1000, height 200 and 4 items, the spacing is 25 and 1000/4 - 25
        // = 225, so the items are 200 square.
        float itemWidth = Math.min(itemTable.getHeight(), itemTable.getWidth() / data.getSetItems().size - spacing);
        itemViews = new Array<>();

        for (int i = 0; i < data.getSetItems().size; i++) {
            final int itemIndex = i;
            ItemView itemView = data.getSetItems().get(itemIndex).getItemView();
            itemView.setSize(itemWidth, itemWidth);
            // Centres item i in its equal slot: with width 1000 and 4 items the centres are at
            // 125, 375, 625 and 875.
            itemView.setX((i + 0.5f) * (itemTable.getWidth() / data.getSetItems().size), Align.center);

            itemView.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clearing all views first keeps exactly one item highlighted; the stored
                    // index is one-based.
                    deactivateAll();
                    itemChoosen = itemIndex + 1;
                    itemView.setActive(true);
                }
            });
            // Restores the highlight from itemChoosen after a rebuild.
            itemView.setActive(i + 1 == itemChoosen);
            itemTable.addActor(itemView);
            itemViews.add(itemView);
        }

        Frame requestFrame = new Frame(FrameType.INSIDE_DARK);
        // The request frame fills 97.5% of the space below the item frame.
        requestFrame.setSize(backTable.getWidth(), itemFrame.getY() * 0.975f);

        ActorUtil.placeActor(requestFrame, backTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        backTable.addActor(requestFrame);

        Table request = requestFrame.getPaddingTable();

        FitLabel resourceRLabel = new FitLabel("Ben\u00f6tigte Geschenke", FontAsset.OPENSANS_32_BOLD.getStyle());
        resourceRLabel.setSize(request.getWidth(), request.getHeight() * 0.15f);
        resourceRLabel.setY(request.getHeight() - resourceRLabel.getHeight());
        resourceRLabel.setAlignment(Align.center);
        resourceRLabel.fitBest(1.5f, false);
        request.addActor(resourceRLabel);

        FitLabel hint = new FitLabel("Du erh\u00e4ltst Geschenke bei Eins\u00e4tzen.");
        hint.setSize(request.getWidth(), request.getHeight() * 0.125f);
        hint.setY(resourceRLabel.getY() - hint.getHeight());
        hint.setAlignment(Align.center);
        hint.setColor(new Color(0xFFEA89FF));
        hint.fitBest(1.25f, false);
        request.addActor(hint);

        Table resourceTable = new Table();
        resourceTable.setSize(request.getWidth(), request.getHeight() * 0.475f);
        // The resource row is 47.5% of the height and is placed directly under the hint.
        ActorUtil.placeActor(resourceTable, request, ActorUtil.Align.CENTER, hint.getY() - resourceTable.getHeight());
        request.addActor(resourceTable);

        spacing = 0.025f * resourceTable.getWidth();

        // Same sizing rule as the item row, now applied to the needed resources.
        float size = Math.min(resourceTable.getHeight(), resourceTable.getWidth() / data.getNeededResources().size - spacing);

        boolean enough = true;

        for (int i = 0; i < data.getNeededResources().size; i++) {
            HospitalResourceData resourceData = data.getNeededResources().get(i);
            String amount = Numberformater.addThousandsSeparator(resourceData.getAmount());
            ItemAmountView itemAmountView = new ItemAmountView(resourceData.getItem().getItemView(), amount);
            itemAmountView.setNeededAmount(String.valueOf(resourceData.getNeed()));
            itemAmountView.setSize(size, size);
            float x = resourceTable.getWidth() / data.getNeededResources().size * (i + 0.5f);
            itemAmountView.setX(x, Align.center);
            // The fill level is amount over need, so 3 of 4 gives 0.75 and more than needed gives
            // a value above 1.
            itemAmountView.setFillLevel((float) resourceData.getAmount() / resourceData.getNeed());

            resourceTable.addActor(itemAmountView);

            // Once any resource falls short, enough stays false: for (5 of 3), (2 of 4), (7 of 7)
            // it goes true, false, false. With no resources it stays true.
            if (!enough || resourceData.getAmount() < resourceData.getNeed()) {
                enough = false;
            } else {
                enough = true;
            }
        }

        Button convinceButton = new Button("Umwerben");
        // The button is half the width and fills 95% of the space below the resource row.
        convinceButton.setSize(request.getWidth() * 0.5f, resourceTable.getY() * 0.95f);

        ActorUtil.placeActor(convinceButton, request, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        convinceButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HTTP.logResponseOnce();
                // The reply goes to this screen's response method, with the one-based selected
                // index as "type".
                HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL_CHANGE, HospitalScreenOld.this, true, new Pair<>("type", itemChoosen));
            }
        });
        // The button is active only when every needed resource is covered.
        convinceButton.setActive(enough);
        request.addActor(convinceButton);
    }

    private void deactivateAll() {
        // Relies on itemViews from the latest build.
        for (ItemView v : itemViews) {
            v.setActive(false);
        }
    }

    @Override
    public void response(JsonValue json, NetworkConstants.RequestType type, Object args) {
        if (type == NetworkConstants.RequestType.HOSPITAL_CHANGE) {
            if (json.has("hospital_change")) {
                new RewardPopUp(json.get("hospital_change"), 0);
            }

            load();
        }
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Every outcome of a request (done, failed or cancelled) clears delayedTransition the same
        // way.
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void done() {
        reload();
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
