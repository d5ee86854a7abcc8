/*
 * Shows one open operation before it starts, and lets the player start it, skip to the next one or
 * browse to neighbouring operations. The JSON constructor parses a response it already has. The id
 * constructors request the data first, solo or team. Either way the screen is passed to newScreen
 * only when parsing gives a non-null operation. build lays out four vertical bands: info, details,
 * vehicle requirements and buttons. The screen is its own network listener for start and deny
 * requests, and the start button's active state is re-checked whenever an
 * OPERATION_REQUIREMENT_CHANGED event fires.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.OpenOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.VehicleRequirement;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.dialog.ProfileDialog;
import de.bralevik.feuerwehrspiel.ui.operationscreen.OperationDetailView;
import de.bralevik.feuerwehrspiel.ui.operationscreen.VehicleRequirementView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Class starting an operation. Home location: Einsatzzentrale
 */
public class OperationStartScreen extends Screen {

    /**
     * Kept as a field so checkOperationStatus can toggle it. It stays null until showButtons runs,
     * so checkOperationStatus may only be called after build.
     */
    private Button start;

    /**
     * Checked in build before operation.registerForEvent is called.
     */
    private boolean registered = false;

    private OpenOperationData operation;

    /**
     * Only chooses between the OPERATION and TEAM_OPERATION requests in load. Starting and the
     * detail layout use operation.isSolo() instead, and the JSON constructor leaves this false.
     */
    private boolean isSolo;

    /**
     * Used when the response is already at hand, for example from switchOperation. If parsing
     * returns null, the screen is built but never shown.
     */
    public OperationStartScreen(JsonValue rawHttpResult) {
        super(true);
        locationName = "Einsatzzentrale";
        operation = JsonParser.parseOperationIndex(rawHttpResult);
        if (operation != null) {
            JsonParser.checkHelp(rawHttpResult, true);
            Main.getGameInstance().newScreen(this);
        }
    }

    /**
     * load is asynchronous, so the screen is only shown later, from the response callback, and
     * only if the response parses to an operation.
     */
    public OperationStartScreen(String operationID, boolean solo) {
        super(true);
        locationName = "Einsatzzentrale";
        this.isSolo = solo;
        load(operationID);
    }

    /**
     * Defaults to the solo request type.
     */
    public OperationStartScreen(String operationID) {
        this(operationID, true);
    }

    private void load(String operationID) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(isSolo ? NetworkConstants.RequestType.OPERATION : NetworkConstants.RequestType.TEAM_OPERATION, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue rawHttpResult, NetworkConstants.RequestType requestType, Object requestSubType) {
                operation = JsonParser.parseOperationIndex(rawHttpResult);
                if (operation != null) {
                    JsonParser.checkHelp(rawHttpResult, true);
                    Main.getGameInstance().newScreen(OperationStartScreen.this);
                }
            }
        }, true, new Pair("operation", operationID));
    }

    /**
     * Handles the requests that pass this screen as listener. A solo or team start leaves the
     * screen and refreshes AjaxController. A deny response carries the replacement operation,
     * which is rebuilt in place; the screen closes when none is parsed. Other request types are
     * ignored.
     */
    @Override
    public void response(JsonValue rawHttpResult, NetworkConstants.RequestType requestType, Object requestSubType) {
        if (requestType == NetworkConstants.RequestType.OPERATION_START || requestType == NetworkConstants.RequestType.TEAM_OPERATION_START) {
            Main.getGameInstance().returnToLastScreen();
            AjaxController.getInstance().refresh();
        } else if (requestType == NetworkConstants.RequestType.OPERATION_DENY) {
            operation = JsonParser.parseOperationIndex(rawHttpResult);
            if (operation != null) {
                build();
            } else {
                Main.getGameInstance().returnToLastScreen();
            }
        }
    }

    /**
     * Can run more than once, for example after a deny, so the content holder is cleared first.
     * Band heights as fractions of the padding table: info 0.225 at the top, a 0.01 gap, details
     * 0.19, a 0.01 gap, requirements 0.48, and buttons 0.075 at the bottom. That totals 0.99,
     * leaving about 0.01 above the buttons.
     */
    @Override
    public void build() {
        if (!registered) {
            operation.registerForEvent();
        }
        // Recalculated before any view is created, so the detail and requirement views read
        // current values.
        operation.recalcRewardAndRequirement();
        screenContentHolder.clearChildren();

        Frame backFrame = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        backFrame.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(backFrame);

        Table paddingTable = backFrame.getPaddingTable();

        //Operation Info Background
        Frame infoFrame = new Frame(FrameType.INSIDE_DARK);
        infoFrame.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.225F);
        ActorUtil.placeActor(infoFrame, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(infoFrame);
        addInfos(infoFrame.getPaddingTable());

        //Operation Details
        Table detailTable = new Table();
        detailTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.19F);
        ActorUtil.placeActor(detailTable, paddingTable, ActorUtil.Align.CENTER, infoFrame.getY() - detailTable.getHeight() - paddingTable.getHeight() * 0.01F);
        paddingTable.addActor(detailTable);
        showDetails(detailTable);

        //Vehicle requirements background
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.48F);
        ActorUtil.placeActor(frame, paddingTable, ActorUtil.Align.CENTER, detailTable.getY() - frame.getHeight() - paddingTable.getHeight() * 0.01F);
        paddingTable.addActor(frame);

        //Vehicle Requirements
        showRequirements(frame.getPaddingTable());

        Table buttonTable = new Table();
        buttonTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.075F);
        ActorUtil.placeActor(buttonTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(buttonTable);
        showButtons(buttonTable);
        // Runs last, after showButtons has registered the start button as a tutorial actor.
        Main.getGameInstance().checkIfKaschiNeeded(tutorialStage, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP, KaschiSteps.OPERATION_START);
    }

    /**
     * The optional event icon is added first at 30% opacity, so it lies behind the rest as a faded
     * backdrop. The top quarter holds the navigation line, and the description fills the height
     * below it (iconTable.getY()).
     */
    private void addInfos(Table backFrame) {

        if (operation.getEventIcon() != null) {
            Image icon = new Image(operation.getEventIcon().getAsRegion());
            ImageScaler.fitImage(icon, backFrame);
            icon.getColor().a = 0.3F;
            backFrame.addActor(icon);
        }

        Table iconTable = new Table();
        iconTable.setSize(backFrame.getWidth(), backFrame.getHeight() * 0.25F);
        ActorUtil.placeActor(iconTable, backFrame, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        backFrame.addActor(iconTable);
        fillTopLine(iconTable);

        FitLabel description = new FitLabel(operation.getText());
        description.setSize(backFrame.getWidth(), iconTable.getY());
        ActorUtil.placeActor(description, backFrame, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        description.setAlignment(Align.center);
        description.fitBest(1.25F);
        backFrame.addActor(description);
    }

    /**
     * The two arrows each take 15% of the width at the edges. The name label spans the gap between
     * the back arrow and whichever widget is innermost on the right: the creator icon if present,
     * otherwise the forward arrow.
     */
    private void fillTopLine(Table table) {
        //Switch left
        ImageButton back = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        back.setSize(table.getWidth() * 0.15F, table.getHeight());
        ActorUtil.placeActor(back, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchOperation(-1);
            }
        });
        table.addActor(back);

        //Switch right
        ImageButton forward = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        forward.setSize(table.getWidth() * 0.15F, table.getHeight());
        ActorUtil.placeActor(forward, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        forward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchOperation(1);
            }
        });
        table.addActor(forward);

        Image btnProfile = null;
        // A creator ID of 0 means no creator icon. The icon then sits just left of the forward
        // arrow, with a gap of 5% of its own width.
        if (operation.getCreatorID() != 0) {
            //Show Creator
            btnProfile = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
            ImageScaler.fitImage(btnProfile, table.getWidth() * 0.15F, table.getHeight());
            ActorUtil.placeActor(btnProfile, table, forward.getX() - btnProfile.getWidth() * 1.05F, ActorUtil.Align.CENTER);
            btnProfile.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new ProfileDialog(operation.getCreatorID());
                }
            });
            table.addActor(btnProfile);
        }

        FitLabel operationName = new FitLabel("[" + operation.getKey() + "] " + operation.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(-1406465)));
        operationName.setSize(ActorUtil.getHorizontalPlaceBetween(back, btnProfile != null ? btnProfile : forward, 0), table.getHeight());
        ActorUtil.placeActor(operationName, table, back, btnProfile != null ? btnProfile : forward, ActorUtil.Align.TOP);
        operationName.setAlignment(Align.center);
        operationName.fitBest(1.5F, false);
        table.addActor(operationName);

    }

    /**
     * dir is -1 for back and 1 for forward, sent with the current id. A response with a boolean
     * "running" opens a running or start screen from that JSON. A true "norender" only shows a
     * message. Any other response changes nothing.
     */
    private void switchOperation(int dir) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.OPERATION_SWITCH, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object requestSubType) {
                super.response(jsonValue, requestType, requestSubType);
                if (jsonValue.has("running") && jsonValue.get("running").isBoolean()) {
                    if(jsonValue.getBoolean("running")) {
                        new OperationRunningScreen(jsonValue);
                    } else {
                        new OperationStartScreen(jsonValue);
                    }
                } else if(jsonValue.has("norender") && jsonValue.get("norender").isBoolean() && jsonValue.getBoolean("norender")) {
                    new SimpleMessage("Keine anderen Einsätze verfügbar!",1F);
                }
            }
        }, true, new Pair("direction", dir), new Pair("operation", operation.getId()));
    }

    /**
     * Each view takes 32% of the width. Solo operations add a bonus view showing the gift chance,
     * so three views share the row; team operations show only requirement and reward.
     */
    private void showDetails(Table holder) {
        OperationDetailView required = new OperationDetailView(OperationDetailView.Type.REQUIREMENT, operation);
        required.setSize(holder.getWidth() * 0.32F, holder.getHeight());
        holder.addActor(required);

        OperationDetailView reward = new OperationDetailView(OperationDetailView.Type.REWARD, operation);
        reward.setSize(holder.getWidth() * 0.32F, holder.getHeight());
        holder.addActor(reward);

        if (operation.isSolo()) {
            OperationDetailView bonus = new OperationDetailView(OperationDetailView.Type.BONUS, operation);
            bonus.addGiftChance(operation.getGiftChance() + "% Chance auf Geschenk");
            bonus.setSize(holder.getWidth() * 0.32F, holder.getHeight());
            holder.addActor(bonus);

            ActorUtil.distributeHorizontal(holder, false, required, reward, bonus);
        } else {
            ActorUtil.distributeHorizontal(holder, true, required, reward);
        }
    }

    /**
     * Checks vehicle types 1 to 5 and stacks the existing requirements top-down; types with no
     * requirement leave no empty slot. Each view is 0.19 of the holder height, with a gap of 5% of
     * its own height. For a holder height of 100, the first view sits at y = 100 - 19.95 = 80.05.
     * After five views, y = 0.25, so all five fit.
     */
    private void showRequirements(Table holder) {
        float y = holder.getHeight();
        for (int i = 1; i <= 5; i++) {
            VehicleRequirement requirement = operation.getRequirementForType(i);
            if (requirement != null) {
                VehicleRequirementView view = new VehicleRequirementView(requirement, operation);
                view.setSize(holder.getWidth(), holder.getHeight() * 0.19F);
                view.setPosition(0, y - view.getHeight() * 1.05F);
                y = view.getY();
                holder.addActor(view);
            }
        }
    }

    /**
     * The next-operation button exists only for solo operations. Once getDeny() reaches 3, its
     * label is prefixed with the deny price and the second constructor argument becomes 1.
     */
    private void showButtons(Table table) {
        boolean disabledNext = operation.getDeny() >= 3;
        if (operation.isSolo()) {

            Button nextOperation = new Button((disabledNext ? operation.getDenyPrice() + " -i-" : "") + " Nächster Einsatz", disabledNext ? 1 : 0);
            nextOperation.setSize(table.getWidth() * 0.5F, table.getHeight());
            nextOperation.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    // This screen is the listener, so the answer arrives in response() as
                    // OPERATION_DENY and rebuilds the screen in place.
                    HTTP.doHTTP(NetworkConstants.RequestType.OPERATION_DENY, OperationStartScreen.this, true, new Pair("operation", operation.getId()));
                }
            });
            table.addActor(nextOperation);
        }

        start = new Button("Starten");
        start.setSize(table.getWidth() * 0.3F, table.getHeight());
        start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                // Chosen from the operation data rather than isSolo, so it matches the operation
                // actually shown. The selected vehicles go as request pairs.
                NetworkConstants.RequestType type = operation.isSolo() ? NetworkConstants.RequestType.OPERATION_START : NetworkConstants.RequestType.TEAM_OPERATION_START;
                HTTP.doHTTP(type, OperationStartScreen.this, true, (Pair[]) operation.getVehiclesForOperationStart().toArray());
            }
        });
        table.addActor(start);
        TutorialActor.OPERATION_START.register(start);
        checkOperationStatus();

        ActorUtil.distributeHorizontal(table);
        // Keeps the start button's state in step with vehicle selection after the first check just
        // above.
        Events.OPERATION_REQUIREMENT_CHANGED.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                checkOperationStatus();
            }
        });
    }

    /**
     * Enables start only when the operation reports all requirements met.
     */
    public void checkOperationStatus() {
        start.setActive(operation.isOperationReady());
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
