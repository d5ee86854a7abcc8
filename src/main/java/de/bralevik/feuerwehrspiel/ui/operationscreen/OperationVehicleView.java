/*
 * Builds one selectable vehicle card for an operation: the vehicle icon on the left, its reward
 * rows (credits, XP, gift percentage, water) on the right, and for assistance vehicles an owner
 * line underneath. Every actor is created in build, which runs only from setSize, because all
 * positions and sizes are derived from the current width and height. Clicking the icon chooses or
 * releases the vehicle in the given requirement slot and updates the shared operation data. On a
 * successful choice it also tells the owning VehicleRequirementView to advance to its next slot.
 * Overlay labels and tints then mark busy, unowned or assistance states.
 */
package de.bralevik.feuerwehrspiel.ui.operationscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirementSlot;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.ProfileDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class OperationVehicleView extends Table {

    /**
     * When true, build centers the numeric vehicle ID over the icon.
     */
    private boolean showId = false;
    private Vehicle vehicle;
    /**
     * The requirement slot this card chooses into; its chosen vehicle decides whether a chosen
     * card counts as this slot's own pick.
     */
    private VehicleRequirementSlot slot;
    /**
     * Receives nextSlot after a successful choice so the selection moves on to the following slot.
     */
    private VehicleRequirementView vehicleRequirementView;
    /**
     * Shared operation state; it is told of every choose and release and is consulted for the
     * assistance limit.
     */
    private OpenOperationData operation;

    public OperationVehicleView(Vehicle vehicle, VehicleRequirementSlot slot, VehicleRequirementView vehicleRequirementView, OpenOperationData operation) {
        this.vehicle = vehicle;
        this.slot = slot;
        this.vehicleRequirementView = vehicleRequirementView;
        this.operation = operation;
    }

    /**
     * build reads the new width and height, so setSize is the point where the card's contents are
     * created; the constructor only stores references.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        // The frame is created with this table, and its padding table is the area that every later
        // actor is laid out in.
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table paddingTable = frame.getPaddingTable();

        //Icon
        VehicleImage vehicleIcon = new VehicleImage(vehicle);
        // The icon is fitted first because the widths of the effect and owner tables are computed
        // from its resulting width.
        vehicleIcon.fit(paddingTable);
        ActorUtil.placeActor(vehicleIcon, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        paddingTable.addActor(vehicleIcon);

        //Effects
        Table effectTable = new Table();
        // Effects take the width beside the icon minus a gap of 5% of the icon width, and the top
        // 80% of the height; e.g. padding 300 wide with a 100-wide icon leaves 300 - 105 = 195.
        effectTable.setSize(paddingTable.getWidth() - vehicleIcon.getWidth() * 1.05f, paddingTable.getHeight() * 0.8f);
        ActorUtil.placeActor(effectTable, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        paddingTable.addActor(effectTable);
        showEffects(effectTable);

        //Owner
        if (vehicle.isAssistance()) {
            Table ownerTable = new Table();
            ownerTable.setSize(paddingTable.getWidth() - vehicleIcon.getWidth() * 1.05f, paddingTable.getHeight() * 0.2f);
            ActorUtil.placeActor(ownerTable, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            paddingTable.addActor(ownerTable);
            showOwner(ownerTable);
        }

        // A chosen vehicle is tinted green if it is the vehicle this slot holds; if it is chosen
        // but not held by this slot, it gets a different fixed color.
        if (vehicle.isChoosen()) {
            if (vehicle.isSameVehicle(slot.getChoosen()))
                vehicleIcon.colorizeVehicleAndBackground(Color.GREEN);
            else vehicleIcon.colorizeVehicleAndBackground(new Color(0x0b6121ff));
        }

        // Only chooseable or assistance vehicles react to clicks and are registered as the
        // tutorial's vehicle target.
        if (vehicle.isChooseable() || vehicle.isAssistance()) {
            vehicleIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clicking a chosen vehicle releases it only when it is this slot's pick and
                    // no tutorial is running; otherwise the click changes nothing.
                    if (vehicle.isChoosen()) {
                        if (!Main.getGameInstance().tutorialActive()) {
                            if (vehicle.isSameVehicle(slot.getChoosen())) {
                                slot.unchooseVehicle(vehicle);
                                vehicle.setChoosen(false);
                                operation.changedStateOfVehicle(vehicle);
                                vehicleIcon.removeAllColor();
                            }
                        }
                    } else {
                        // A new assistance vehicle is refused with a message once the operation's
                        // current count has reached its maximum; e.g. with a maximum of 2 and 2
                        // already taken, the dialog shows and no state changes.
                        if (vehicle.isAssistance() && operation.getCurrentAssistance() >= operation.getMaxAssistance()) {
                            new MessageDialog("Du kannst nur maximal " + operation.getMaxAssistance() + " Amtshilfefahrzeuge mitnehmen!");
                        } else {
                            // chooseVehicle reports whether the slot accepted the vehicle, and
                            // that result becomes the vehicle's chosen flag. Only on success does
                            // the view advance to the next slot and notify the operation.
                            vehicle.setChoosen(slot.chooseVehicle(vehicle));
                            if (vehicle.isChoosen()) {
                                vehicleIcon.colorizeVehicleAndBackground(Color.GREEN);
                                vehicleRequirementView.nextSlot();
                                operation.changedStateOfVehicle(vehicle);
                            } else vehicleIcon.removeAllColor();
                        }
                    }
                }
            });
            TutorialActor.OPERATION_VEHICLE.register(vehicleIcon);
        }

        if (vehicle.isPossibleToAssist()) {
            vehicleIcon.checkAssistance(vehicle.isPossibleToAssist());
        }

        // Busy vehicles are greyed out under a centered label, 75% as wide and half as tall as the
        // icon, that says whether the vehicle is at an operation or on assistance.
        if (vehicle.isBusy()) {
            vehicleIcon.colorizeVehicleAndBackground(Color.GRAY);
            FitLabel label = new FitLabel(vehicle.isCurrentlyAtOperation() ? "Im Einsatz" : "Amtshilfe");
            label.setSize(vehicleIcon.getWidth() * 0.75f, vehicleIcon.getHeight() / 2);
            label.setPosition(vehicleIcon.getX() + vehicleIcon.getWidth() / 2 - label.getWidth() / 2, vehicleIcon.getY() + vehicleIcon.getHeight() / 2 - label.getHeight() / 2);
            label.setAlignment(Align.center);
            label.fitBest(2.0f);
            // Disabling touch lets clicks on the label area reach the icon underneath.
            label.setTouchable(Touchable.disabled);
            paddingTable.addActor(label);
        }

        // Vehicles that are neither owned nor borrowed through assistance are tinted red and
        // labeled as not available, using the same centered overlay layout.
        if (!vehicle.isOwned() && !vehicle.isAssistance()) {
            vehicleIcon.colorizeVehicleAndBackground(Color.RED);
            FitLabel label = new FitLabel("nicht vorhanden");
            label.setSize(vehicleIcon.getWidth() * 0.75f, vehicleIcon.getHeight() / 2);
            label.setPosition(vehicleIcon.getX() + vehicleIcon.getWidth() / 2 - label.getWidth() / 2, vehicleIcon.getY() + vehicleIcon.getHeight() / 2 - label.getHeight() / 2);
            label.setAlignment(Align.center);
            label.fitBest(2.0f);
            label.setTouchable(Touchable.disabled);
            paddingTable.addActor(label);
        }

        // Assistance vehicles also show the assistance marker and their assistance point value.
        if (vehicle.isAssistance()) {
            vehicleIcon.checkAssistance(vehicle.isAssistance());
            vehicleIcon.showAssistancePoints(vehicle.getAssistancePoints());
        }

        if (showId) {
            FitLabel label = new FitLabel(vehicle.getVehicleID() + "");
            label.setSize(vehicleIcon.getWidth() / 2, vehicleIcon.getHeight() / 2);
            label.setPosition(vehicleIcon.getX() + vehicleIcon.getWidth() / 2 - label.getWidth() / 2, vehicleIcon.getY() + vehicleIcon.getHeight() / 2 - label.getHeight() / 2);
            label.setAlignment(Align.center);
            label.fitBest(2.0f);
            label.setTouchable(Touchable.disabled);
            paddingTable.addActor(label);
        }

    }

    /**
     * Adds a row only for each reward greater than zero, each row 30% of the effect table's
     * height. The rows are then spread vertically, so the spacing covers only the rows that are
     * present.
     */
    private void showEffects(Table effectTable) {
        Table positiv = new Table();
        positiv.setSize(effectTable.getWidth(), effectTable.getHeight() * 0.3f);

        if (vehicle.getCredits() > 0) {
            showEffect(positiv, new Image(AtlasTexture.ICON_CREDITS.getAsRegion()), new FitLabel(" + " + Numberformater.addThousandsSeparator(vehicle.getCredits()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
            effectTable.addActor(positiv);
        }

        Table xp = new Table();
        xp.setSize(effectTable.getWidth(), effectTable.getHeight() * 0.3f);

        if (vehicle.getXp() > 0) {
            showEffect(xp, new Image(AtlasTexture.ICON_XP.getAsRegion()), new FitLabel(" + " + Numberformater.addThousandsSeparator(vehicle.getXp()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
            effectTable.addActor(xp);
        }

        Table gift = new Table();
        gift.setSize(effectTable.getWidth(), effectTable.getHeight() * 0.3f);

        if (vehicle.getGift() > 0) {
            // Gift is a fraction shown as a truncated percentage; e.g. 0.25 becomes " + 25%".
            showEffect(gift, new Image(AtlasTexture.ICON_GIFT.getAsRegion()), new FitLabel(" + " + (int) (vehicle.getGift() * 100) + "%", FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
            effectTable.addActor(gift);
        }

        Table waterTable = new Table();
        waterTable.setSize(effectTable.getWidth(), effectTable.getHeight() * 0.3f);

        if (vehicle.getWater() > 0) {
            showEffect(waterTable, new Image(AtlasTexture.ICON_WATER.getAsRegion()), new FitLabel(" + " + Numberformater.addThousandsSeparator(vehicle.getWater()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW)));
            effectTable.addActor(waterTable);
        }

        ActorUtil.distributeVertical(effectTable, false, effectTable.getChildren());
    }

    /**
     * The icon gets at most a third of the row width and sits on the left. The label fills the
     * rest minus 10% of the icon width and is right-aligned, so the numbers line up on the right
     * edge across rows.
     */
    private void showEffect(Table parent, Image icon, FitLabel label) {
        ImageScaler.fitImage(icon, parent.getWidth() / 3, parent.getHeight());
        ActorUtil.placeActor(icon, parent, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        parent.addActor(icon);

        label.setSize(parent.getWidth() - icon.getWidth() * 1.1f, parent.getHeight());
        ActorUtil.placeActor(label, parent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.right);
        label.fitBest(1.25f);
        parent.addActor(label);
    }

    /**
     * The owner name fills the owner table, left-aligned, and clicking it opens that owner's
     * profile by ID.
     */
    private void showOwner(Table ownerTable) {
        FitLabel name = new FitLabel("Besitzer: " + vehicle.getOwnerName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(ownerTable.getWidth(), ownerTable.getHeight());
        name.setAlignment(Align.left);
        name.fitBest(1.1f);
        name.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new ProfileDialog(vehicle.getOwnerID());
            }
        });
        ownerTable.addActor(name);
    }
}
