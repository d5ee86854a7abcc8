/*
 * Shows one vehicle requirement of an open operation as a framed row: a category icon plus one
 * image per slot, either the chosen vehicle or a placeholder. In overview mode, which is the
 * default, clicking the whole row opens a RequirementDialog. After notOverview, each slot image
 * becomes clickable: the clicked slot turns yellow as the active slot and the ValueListener
 * receives it. Content is built on setSize and is rebuilt, along with the frame color, whenever
 * OPERATION_REQUIREMENT_CHANGED carries this requirement's type. OperationVehicleView calls
 * nextSlot after a successful choice to move the active slot forward.
 */
package de.bralevik.feuerwehrspiel.ui.operationscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirement;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirementSlot;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.dialog.RequirementDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class VehicleRequirementView extends Table {

    private Frame frame;
    private Table slotHolder;
    /**
     * Slot images in order, kept so unmarkAll can clear every highlight; the list is refilled on
     * each showSlots.
     */
    private Array<VehicleImage> slotImages = new Array<>();
    /**
     * Read in build, so notOverview has to be called before setSize to take effect.
     */
    private boolean overview = true;
    /**
     * Index of the highlighted slot in non-overview mode; it starts at the first slot.
     */
    private int activeSlot = 0;
    private ValueListener listener;
    private VehicleRequirement requirement;
    private OpenOperationData operation;

    public VehicleRequirementView(VehicleRequirement requirement, OpenOperationData operation) {
        this.requirement = requirement;
        this.operation = operation;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one. Each use checks it for
     * null, so it may be set before or after build.
     */
    public void addValueListener(ValueListener listener) {
        this.listener = listener;
    }

    public void notOverview() {
        this.overview = false;
    }

    private void build() {
        frame = new Frame(FrameType.OP_RQUIREMENT);
        frame.setSize(getWidth(), getHeight());
        addActor(frame);
        chooseFrameColor();
        Table table = frame.getPaddingTable();

        Image icon = new Image(chooseIcon().getAsRegion());
        ImageScaler.fitImage(icon, table.getWidth() * 0.1f, table.getHeight());
        ActorUtil.placeActor(icon, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(icon);

        slotHolder = new Table();
        slotHolder.setSize(table.getWidth() - icon.getWidth() * 1.1f, table.getHeight());
        ActorUtil.placeActor(slotHolder, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(slotHolder);

        showSlots();
        registerForEvent();

        if (overview) {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // While a tutorial is running, the dialog is suppressed once the operation is
                    // ready.
                    if (Main.getGameInstance().tutorialActive() && operation.isOperationReady())
                        return;

                    new RequirementDialog(operation, requirement);
                }
            });
        }
    }

    private AtlasTexture chooseIcon() {
        switch (requirement.getType()) {

            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL;
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA;
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC;

            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE;
            case 1:
                return AtlasTexture.ICON_CARTYPE_LEAD;
        }

        return null;
    }

    /**
     * The first event parameter is the changed requirement type and is cast to int, so it has to
     * be an Integer. Only events for this view's type trigger a recolor and a slot rebuild.
     */
    private void registerForEvent() {
        ParamRunnable runnable = new ParamRunnable() {
            @Override
            public void run(Object... param) {
                int type = (int) param[0];

                if (type == requirement.getType()) {
                    chooseFrameColor();
                    showSlots();
                }
            }
        };
        Events.OPERATION_REQUIREMENT_CHANGED.register(runnable);
    }

    /**
     * Rebuilds all slot images from the requirement's current slots. The holder and the image list
     * are cleared first so that no stale images remain in either.
     */
    private void showSlots() {
        slotHolder.clearChildren();
        slotImages.clear();
        for (int c = 0; c < requirement.getSlots().size; c++) {
            VehicleRequirementSlot slot = requirement.getSlots().get(c);
            VehicleImage image;
            if (slot.isChoosen()) {
                image = new VehicleImage(slot.getChoosen());
            } else
                image = new VehicleImage(operation.isSolo() ? VehicleImage.VehicleType.EMPTY : VehicleImage.VehicleType.EMPTY_TEAM);

            image.fit(slotHolder.getWidth() / 7, slotHolder.getHeight());
            image.setY(slotHolder.getHeight() / 2 - image.getHeight() / 2);
            slotImages.add(image);
            slotHolder.addActor(image);

            // Only the first slot is registered as the tutorial's slot target.
            if (c == 0) {
                TutorialActor.OPERATION_SLOT.register(image);
            }

            if (!overview) {
                // The copies are needed because the anonymous listener can only capture
                // effectively final locals, and c changes with each iteration.
                int finalC = c;
                VehicleImage slotImage = image;
                image.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Highlights are cleared on all slots before the clicked one is marked, so
                        // only the clicked slot stays yellow.
                        unmarkAll();
                        slotImage.colorizeBackground(Color.YELLOW);
                        activeSlot = finalC;
                        if (listener != null)
                            listener.changed(slot);
                    }
                });
            }

            // The yellow highlight on the active slot is reapplied on every rebuild, so it
            // survives event-driven refreshes and nextSlot.
            if (!overview && activeSlot == c) {
                image.colorizeBackground(Color.YELLOW);
            }
            if (slot.isChoosen() && slot.getChoosen().isAssistance()) {
                image.checkAssistance(slot.getChoosen().isAssistance());
                image.colorizeFrame(Color.RED);
            }
        }
        ActorUtil.distributeHorizontal(slotHolder, 6, slotHolder.getChildren());
    }

    private void unmarkAll() {
        for (VehicleImage slotImage : slotImages) {
            slotImage.removeAllColor();
        }
    }

    /**
     * Types up to 2 show red while incomplete and the other types show black; any complete
     * requirement turns green. E.g. an incomplete type 4 requirement is framed black.
     */
    private void chooseFrameColor() {
        if (requirement.getType() <= 2) {
            frame.setColor(requirement.isComplete() ? Color.GREEN : Color.RED);
        } else frame.setColor(requirement.isComplete() ? Color.GREEN : Color.BLACK);
    }

    /**
     * Moves to the next slot unless the active one is already the last; e.g. with 3 slots, index 1
     * advances to 2 while index 2 stays. The listener then receives the new slot, and the slots
     * are rebuilt to move the highlight.
     */
    public void nextSlot() {
        if (activeSlot >= requirement.getSlots().size - 1)
            return;
        activeSlot++;

        if (listener != null)
            listener.changed(requirement.getSlots().get(activeSlot));

        showSlots();
    }
}
