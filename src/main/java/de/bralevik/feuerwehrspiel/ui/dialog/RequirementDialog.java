/*
 * Lets the player pick vehicles for one requirement of an open operation. Operation details sit at
 * the top, the requirement's slot view below them, and a scrollable vehicle list fills most of the
 * dialog. The dialog listens to the VehicleRequirementView, and when it reports another slot,
 * activeSlot is replaced and showVehicles rebuilds the list while keeping the scroll position. The
 * list is built from the operation's own vehicles, its assistance vehicles and, for some
 * requirement types, its existing vehicles, each filtered by the active slot. The confirm button
 * closes the dialog, except during the tutorial while the operation is not ready.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirement;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirementSlot;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.operationscreen.OperationDetailView;
import de.bralevik.feuerwehrspiel.ui.operationscreen.OperationVehicleView;
import de.bralevik.feuerwehrspiel.ui.operationscreen.VehicleRequirementView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class RequirementDialog extends Dialog implements ValueListener {
    private OpenOperationData operation;
    private VehicleRequirement requirement;
    private VehicleRequirementView vehicleRequirementView;
    private Array<VehicleRequirementSlot> slots;
    /**
     * Starts at the first slot; the requirement needs at least one slot, because libGDX
     * Array.first throws on an empty array.
     */
    private VehicleRequirementSlot activeSlot;
    private ScrollPane pane;
    private Frame vehicleHolder;
    /**
     * Scroll percentage saved before a rebuild and restored after it; zero means there is nothing
     * to restore.
     */
    private float lastScrolled = 0;

    public RequirementDialog(OpenOperationData operation, VehicleRequirement requirement) {
        super();
        this.operation = operation;
        this.requirement = requirement;
        slots = requirement.getSlots();
        activeSlot = slots.first();
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
        // Vertical layout: details take the top 18%, then the requirement view takes 12.5% with a
        // gap of a tenth of its height. The vehicle list takes 59.5% with a 2% gap, and the button
        // takes 6% at the bottom, about 98% in total.
        Frame details = new Frame(FrameType.INSIDE_BRIGHT);
        details.setSize(content.getWidth(), content.getHeight() * 0.18f);
        ActorUtil.placeActor(details, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(details);
        showDetails(details.getPaddingTable());

        Frame requirement = new Frame(FrameType.INSIDE_BRIGHT);
        requirement.setSize(content.getWidth(), content.getHeight() * 0.125f);
        ActorUtil.placeActor(requirement, content, ActorUtil.Align.CENTER, details.getY() - requirement.getHeight() * 1.1f);
        content.addActor(requirement);
        showRequirementView(requirement.getPaddingTable());

        vehicleHolder = new Frame(FrameType.INSIDE_BRIGHT);
        vehicleHolder.setSize(content.getWidth(), content.getHeight() * 0.595f);
        ActorUtil.placeActor(vehicleHolder, content, ActorUtil.Align.CENTER, requirement.getY() - vehicleHolder.getHeight() * 1.02f);
        content.addActor(vehicleHolder);
        showVehicles();

        Button okay = new Button("Übernehmen");
        okay.setSize(content.getWidth() / 3f, content.getHeight() * 0.06f);
        ActorUtil.placeActor(okay, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        okay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // During the tutorial the dialog cannot be left until the operation is ready.
                if (Main.getGameInstance().tutorialActive() && !operation.isOperationReady()) {
                    return;
                }
                close();
            }
        });
        content.addActor(okay);

        // Registers the button so the tutorial can refer to it.
        TutorialActor.OPERATION_VEHICLE_OKAY.register(okay);
    }

    private void showRequirementView(Table holder) {
        vehicleRequirementView = new VehicleRequirementView(requirement, operation);
        vehicleRequirementView.notOverview();
        // This registration is how slot changes reach changed.
        vehicleRequirementView.addValueListener(this);
        vehicleRequirementView.setSize(holder.getWidth(), holder.getHeight());
        holder.addActor(vehicleRequirementView);
    }

    private void showDetails(Table holder) {
        OperationDetailView requirement = new OperationDetailView(OperationDetailView.Type.REQUIREMENT, operation);
        // Three views at 32% each leave 4% of the width for distributeHorizontal to spread between
        // them.
        requirement.setSize(holder.getWidth() * 0.32f, holder.getHeight());
        holder.addActor(requirement);
        OperationDetailView reward = new OperationDetailView(OperationDetailView.Type.REWARD, operation);
        reward.setSize(holder.getWidth() * 0.32f, holder.getHeight());
        holder.addActor(reward);
        OperationDetailView bonus = new OperationDetailView(OperationDetailView.Type.BONUS, operation);
        bonus.addGiftChance(operation.getGiftChance() + "% Chance auf Geschenk");
        bonus.setSize(holder.getWidth() * 0.32f, holder.getHeight());
        holder.addActor(bonus);

        ActorUtil.distributeHorizontal(holder, false, new Actor[]{requirement, reward, bonus});
    }

    private void showVehicles() {
        // The old scroll position is kept only if the old pane could scroll vertically.
        if (pane != null && !pane.isScrollingDisabledY()) {
            lastScrolled = pane.getScrollPercentY();
        }

        Table content = vehicleHolder.getPaddingTable();
        // The list is rebuilt from scratch on every call.
        content.clearChildren();

        Array<Vehicle> newActors = new Array<>();
        Array<Vehicle> vehicles = new Array<>();
        Array<Vehicle> vehiclesUnusable = new Array<>();
        Array<Vehicle> assistance = new Array<>();

        vehicles.addAll(operation.getUserVehicles());

        // Iterates backwards so that removing an entry does not skip the next one. Afterwards
        // vehicles holds the usable matching vehicles and vehiclesUnusable the matching ones that
        // cannot be used.
        for (int i = vehicles.size - 1; i >= 0; i--) {
            Vehicle vehicle = vehicles.get(i);
            if (!activeSlot.matchingRequirements(vehicle)) {
                vehicles.removeValue(vehicle, true);
            } else {
                if (!vehicle.isUseable()) {
                    vehicles.removeValue(vehicle, false);
                    vehiclesUnusable.add(vehicle);
                } else {
                    vehicle.setChooseable();
                }
            }
        }

        // Own vehicles come first, usable ones before unusable ones.
        newActors.addAll(vehicles);

        newActors.addAll(vehiclesUnusable);

        // Counts only the player's own vehicles; the loop below uses it to find where the
        // assistance section starts.
        int vehicleCount = newActors.size;

        for (int i = vehicles.size - 1; i >= 0; i--) {
            Vehicle vehicle = vehicles.get(i);
            if (!activeSlot.matchingRequirements(vehicle)) {
                vehicles.removeValue(vehicle, true);
            } else {
                if (!vehicle.isUseable()) {
                    vehicles.removeValue(vehicle, false);
                    vehiclesUnusable.add(vehicle);
                } else {
                    vehicle.setChooseable();
                }
            }
        }

        if (operation.getAssistanceVehicles() != null) {
            for (Vehicle vehicle : operation.getAssistanceVehicles()) {
                if (activeSlot.matchingRequirements(vehicle)) {
                    assistance.add(vehicle);
                }
            }
        }

        newActors.addAll(assistance);

        // True only if at least one assistance vehicle matched the slot.
        boolean addAssistance = vehicleCount < newActors.size;

        // For requirement types above 2, the operation's existing vehicles are appended as well.
        // Those whose ID matches one of the own vehicles listed above are left out, and only ones
        // matching the slot are kept.
        if (requirement.getType() > 2) {
            //add existing
            Array<Vehicle> existing = new Array<>();
            existing.addAll(operation.getExistingVehicles());

            for (Vehicle vehicle : vehicles) {
                for (Vehicle vehicle1 : existing) {
                    if (vehicle1.getVehicleID() == vehicle.getVehicleID()) {
                        existing.removeValue(vehicle1, true);
                        break;
                    }
                }
            }

            for (Vehicle vehicle : vehiclesUnusable) {
                for (Vehicle vehicle1 : existing) {
                    if (vehicle1.getVehicleID() == vehicle.getVehicleID()) {
                        existing.removeValue(vehicle1, true);
                        break;
                    }
                }
            }

            for (int i = existing.size - 1; i >= 0; i--) {
                Vehicle vehicle = existing.get(i);
                if (!activeSlot.matchingRequirements(vehicle)) {
                    existing.removeValue(vehicle, true);
                }
            }

            newActors.addAll(existing);
        }

        Array<Actor> actors = new Array<>();
        // With no own vehicles the assistance heading goes first. The counter is then already zero
        // and turns negative in the loop, so the heading is not added a second time.
        if (vehicleCount == 0 && addAssistance) {
            addAssistanceLabel(actors, content);
        }
        for (Vehicle vehicle : newActors) {
            OperationVehicleView view = new OperationVehicleView(vehicle, activeSlot, vehicleRequirementView, operation);
            view.setSize(content.getWidth(), content.getHeight() * 0.35f);
            actors.add(view);
            addPadding(actors, content);

            // After the last own vehicle the heading is inserted before the assistance vehicles.
            // With two own vehicles and one assistance vehicle the list is: view, padding, view,
            // padding, heading, padding, view, padding.
            if (--vehicleCount == 0) {
                if (addAssistance) {
                    addAssistanceLabel(actors, content);
                }
            }
        }

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(content, actors, 0, "Keine Fahrzeuge verfügbar");
        if (lastScrolled != 0) {
            // Layout runs first so the pane knows its scroll extent before the percentage is
            // applied. updateVisualScroll then jumps straight to that position instead of
            // scrolling smoothly.
            pane.layout();
            pane.setScrollPercentY(lastScrolled);
            pane.updateVisualScroll();
            lastScrolled = 0f;
        }
    }

    private void addAssistanceLabel(Array<Actor> holder, Table view) {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // The heading frame is 10% of the list height and is followed by its own padding row.
        frame.setSize(view.getWidth(), view.getHeight() * 0.1f);
        holder.add(frame);
        Table holderTable = frame.getPaddingTable();
        FitLabel teamLabel = new FitLabel("Team Amtshilfe", FontAsset.OPENSANS_32_BOLD.getStyle());
        ActorUtil.sizeAs(teamLabel, holderTable);
        teamLabel.fitBest(1.25f);
        teamLabel.setAlignment(Align.center);
        holderTable.addActor(teamLabel);

        addPadding(holder, view);
    }

    private void addPadding(Array<Actor> holder, Table view) {
        Table padding = new Table();
        // Spacer rows are 1% of the list height.
        padding.setSize(view.getWidth(), view.getHeight() * 0.01f);
        holder.add(padding);
    }

    @Override
    public void changed(Object data) {
        // Any other value from the listener is ignored.
        if (data instanceof VehicleRequirementSlot) {
            activeSlot = (VehicleRequirementSlot) data;
            showVehicles();
        }
    }
}
