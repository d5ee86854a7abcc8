/*
 * The constructor builds nothing. Each setSize call first measures in preCalc and then rebuilds
 * every child in build, so any resize throws away the old layout and makes a new one. preCalc
 * keeps the heights of the info frame and the button row, the fitted vehicle image and the
 * description label height for build to read. build stacks the button row, the info frame and the
 * description area from the bottom of the padded area, then adds a lock frame when the vehicle is
 * not available. Clicking the order button sends TECHLAB_START and, on that answer, switches the
 * parent tab.
 */
package de.bralevik.feuerwehrspiel.ui.techlabscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.techlabscreen.TechLabVehicle;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.screens.labscreentabs.VehicleTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Shows one tech lab vehicle that can be ordered: image, name and description, an info row, and
 * the order button. Solo or team mode is chosen by the flag given by the tab, not by the vehicle.
 * All layout happens in setSize.
 */
public class TechLabVehicleView extends Table {

    /**
     * Index of the "Bestellung" tab in TechLabScreen, where a started order is shown.
     */
    private static final int ORDER_TAB = 7;

    /**
     * Each is a fifth of the padded height measured in preCalc, before any growth. For example, a
     * 500 high padded area gives 100 for both, and they stay 100 even when the description then
     * makes the view taller, so only the description area gains the extra room.
     */
    private float defaultInfoFrameHeight;
    private float defaultButtonHolderHeight;
    /**
     * Description label height found in preCalc; showDescription sizes the rebuilt label with it
     * instead of measuring again.
     */
    private float calcedLabelHeight;
    private VehicleImage vehicleImage;

    private TechLabVehicle vehicle;
    private VehicleTab parentTab;
    private boolean solo;

    /**
     * Only stores references; nothing is laid out until setSize, so a view that is never sized
     * shows nothing.
     */
    public TechLabVehicleView(TechLabVehicle vehicle, VehicleTab parentTab, boolean solo) {
        this.vehicle = vehicle;
        this.parentTab = parentTab;
        this.solo = solo;
    }

    @Override
    public void setSize(float width, float height) {
        // The new size is set first because preCalc and build take their measurements from frames
        // made on this view.
        super.setSize(width, height);

        // preCalc can enlarge this view's height and sets vehicleImage and calcedLabelHeight,
        // which build reads.
        preCalc();
        build();
    }

    /**
     * Premium state and price come from the vehicle's solo or team fields, according to the flag
     * passed in.
     */
    private boolean isPremium() {
        return solo ? vehicle.isPremium() : vehicle.isPremiumTeam();
    }

    private int premiumCost() {
        return solo ? vehicle.getPremiumCost() : vehicle.getPremiumCostTeam();
    }

    private void preCalc() {
        Frame paddingFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = paddingFrame.getPaddingTable();

        defaultInfoFrameHeight = paddingTable.getHeight() * 0.2f;
        defaultButtonHolderHeight = paddingTable.getHeight() * 0.2f;
        vehicleImage = new VehicleImage(vehicle.getId(), solo, isPremium());
        // The image fits in 40% of the padded width and 45% of its height, and its fitted width
        // then limits the label's width.
        vehicleImage.fit(paddingTable.getWidth() * 0.4f, paddingTable.getHeight() * 0.45f);
        vehicleImage.showTypeIcon(vehicle.getType(), 0.8f);

        FitLabel label = new FitLabel(vehicle.getDescription());
        // The label's width is what the image leaves, less a gap of 5% of the image width; its
        // target height is 40% of the padded height.
        label.autoSize(paddingTable.getWidth() - (vehicleImage.getWidth() * 1.05f), paddingTable.getHeight() * 0.4f, 1.1f);
        // A description longer than its share grows the view by the overflow. setHeight does not
        // pass through setSize, so this does not rebuild.
        if (paddingTable.getHeight() * 0.4f < label.getHeight()) {
            // For example, a padded height of 500 gives a 200 share, so a 230 high label adds 30
            // to the view.
            setHeight(getHeight() + (label.getHeight() - paddingTable.getHeight() * 0.4f));
        }
        calcedLabelHeight = label.getHeight();
    }

    private void build() {
        // Removes the children of an earlier build, so repeated setSize calls do not stack one
        // layout on another.
        clearChildren();
        // Made after preCalc, so its padded height includes any growth from a long description.
        Frame paddingFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = paddingFrame.getPaddingTable();

        // Placed bottom-up: button holder, info frame above it, description in the rest.
        Table buttonHolder = new Table();
        buttonHolder.setSize(paddingTable.getWidth(), defaultButtonHolderHeight);
        ActorUtil.placeActor(buttonHolder, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(buttonHolder);
        showButton(buttonHolder);

        Frame infoFrame = new Frame(FrameType.INSIDE_BRIGHT);
        infoFrame.setSize(paddingTable.getWidth(), defaultInfoFrameHeight);
        // The info frame's y is 1.05 times the button row height, for example 105 above the bottom
        // for a 100 high row, which leaves a small gap.
        ActorUtil.placeActor(infoFrame, paddingTable, ActorUtil.Align.CENTER, (buttonHolder.getHeight() * 1.05f));
        paddingTable.addActor(infoFrame);
        showInfos(infoFrame.getPaddingTable());

        Table descriptionTable = new Table();
        // The description gets everything above the info frame plus a gap of 7.5% of that frame's
        // height. With the frame at 105 and 100 high, y is 212.5, so a 530 high padded area leaves
        // 317.5.
        float y = infoFrame.getY() + (infoFrame.getHeight() * 1.075f);
        descriptionTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() - y);
        ActorUtil.placeActor(descriptionTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(descriptionTable);
        showDescription(descriptionTable);

        // Vehicles not yet available get a covering frame that says from when they are.
        if (!vehicle.isAvailable()) {
            Frame lockFrame = new Frame(FrameType.INSIDE_DARK, this);
            lockFrame.colorize(new Color(221));
            showAvailableInfo(lockFrame.getPaddingTable());
        }
    }

    private void showDescription(Table table) {
        // The image is pinned to the top left; the text box takes the width to its right, minus
        // the same 5% gap used in preCalc, and the whole height of the area.
        ActorUtil.placeActor(vehicleImage, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        table.addActor(vehicleImage);

        Table textBox = new Table();
        textBox.setSize(table.getWidth() - vehicleImage.getWidth() * 1.05f, table.getHeight());
        ActorUtil.placeActor(textBox, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(textBox);

        FitLabel description = new FitLabel(vehicle.getDescription());
        // Reuses the height from preCalc so the label matches the room the view grew for; the
        // label sits at the bottom of the text box.
        description.setSize(textBox.getWidth(), calcedLabelHeight);
        ActorUtil.placeActor(description, textBox, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        description.setAlignment(Align.top | Align.left);
        description.fitBest(1.1f);
        textBox.addActor(description);

        FitLabel headline = new FitLabel(vehicle.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(textBox.getWidth(), textBox.getHeight() - description.getHeight());
        ActorUtil.placeActor(headline, textBox, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.left);
        headline.fitBest(1.15f);
        textBox.addActor(headline);
    }

    private void showInfos(Table table) {
        Table timeBox = new Table();
        // Solo rows hold four boxes at 0.3, 0.225, 0.225 and 0.225 of the width, 0.975 in all,
        // while team rows hold two, 0.525 in all.
        timeBox.setSize(table.getWidth() * 0.3f, table.getHeight());
        table.addActor(timeBox);
        // Premium vehicles show a dash instead of an order time.
        showInfo(timeBox, new Image(AtlasTexture.ICON_CLOCK.getAsRegion()),
                new FitLabel(isPremium() ? "   -" : " " + vehicle.selectOrderTimeString(solo), FontAsset.OPENSANS_32_BOLD.getStyle()));

        if (solo) {
            Table xpBox = new Table();
            xpBox.setSize(table.getWidth() * 0.225f, table.getHeight());
            table.addActor(xpBox);
            showInfo(xpBox, new Image(AtlasTexture.ICON_XP.getAsRegion()),
                    new FitLabel(" +" + vehicle.getXp(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));

            Table creditBox = new Table();
            creditBox.setSize(table.getWidth() * 0.225f, table.getHeight());
            table.addActor(creditBox);
            showInfo(creditBox, new Image(AtlasTexture.ICON_CREDITS.getAsRegion()),
                    new FitLabel(" +" + vehicle.getCredits(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));

            Table giftBox = new Table();
            giftBox.setSize(table.getWidth() * 0.225f, table.getHeight());
            table.addActor(giftBox);
            // The gift box always takes its place in the row; it stays empty without a gift.
            if (vehicle.getGift() > 0.0f) {
                showInfo(giftBox, new Image(AtlasTexture.ICON_GIFT.getAsRegion()),
                        new FitLabel(" +" + (int) (vehicle.getGift() * 100.0f) + "%", FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
            }
        } else {
            Table waterBox = new Table();
            waterBox.setSize(table.getWidth() * 0.225f, table.getHeight());
            table.addActor(waterBox);
            showInfo(waterBox, new Image(AtlasTexture.ICON_WATER.getAsRegion()),
                    new FitLabel(" +" + Numberformater.addThousandsSeparator(vehicle.getExtinguish()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
        }

        // Spreads every box added above across the row; the flag is true only for the two-box team
        // row.
        ActorUtil.distributeHorizontal(table, !solo, table.getChildren());
    }

    private void showInfo(Table table, Image info, FitLabel label) {
        // The icon fits in 30% of the box width at full height, and the label takes the width the
        // fitted icon leaves, to its right.
        ImageScaler.fitImage(info, table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.placeActor(info, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(info);

        label.setSize(table.getWidth() - info.getWidth(), table.getHeight());
        ActorUtil.placeActor(label, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1.0f);
        table.addActor(label);
    }

    private void showButton(Table parent) {
        // A premium vehicle shows its price on the button and uses the premium button look.
        Button order;
        if (isPremium()) {
            order = new Button(premiumCost() + " -i- Bestellen", 1);
        } else {
            order = new Button("Bestellen");
        }
        order.setSize(parent.getWidth() * 0.4f, parent.getHeight() * 0.9f);
        ActorUtil.placeActor(order, parent, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        // Unavailable vehicles get an inactive button, and the click handler checks again and
        // sends nothing for them.
        order.setActive(vehicle.isAvailable());
        order.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!vehicle.isAvailable()) {
                    return;
                }
                // The order sends the vehicle id and isTeamVehicle, 0 in solo mode and 1 in team
                // mode, taken from this view's flag rather than from the vehicle.
                HTTP.logResponseOnce();
                // A started order is shown in the order tab, so the answer switches there.
                HTTP.doHTTP(NetworkConstants.RequestType.TECHLAB_START, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object extraData) {
                        // Only an answer of type TECHLAB_START moves the parent tab to the order
                        // tab.
                        if (type == NetworkConstants.RequestType.TECHLAB_START) {
                            parentTab.switchToTab(ORDER_TAB);
                        }
                    }
                }, true, new Pair("vehicle", vehicle.getId()), new Pair("isTeamVehicle", solo ? 0 : 1));
            }
        });
        parent.addActor(order);
        // Only orderable vehicles take part in the tutorial; the last one registered is kept.
        if (vehicle.isAvailable()) {
            TutorialActor.TECHLAB_ORDER_START.register(order);
        }
    }

    private void showAvailableInfo(Table table) {
        FitLabel dateLabel = new FitLabel(vehicle.getAvailableAt());
        dateLabel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(dateLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        dateLabel.setAlignment(Align.center);
        dateLabel.fitBest(1.5f);
        table.addActor(dateLabel);

        FitLabel infoLabel = new FitLabel("Verfügbar ab:", FontAsset.OPENSANS_32_REGULAR.getStyle(Color.YELLOW));
        infoLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        // The caption's y is the top of the date label, so the caption sits directly above the
        // date.
        ActorUtil.placeActor(infoLabel, table, ActorUtil.Align.CENTER, (dateLabel.getY() + dateLabel.getHeight()));
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.0f);
        table.addActor(infoLabel);
    }
}
