/*
 * Builds the main menu: a grid of icons for single-player or team mode, with a horizontally
 * scrolling strip of operations below it. Before registering, the constructor moves the offline
 * tutorial on when the player comes back from certain steps. build() picks the icon set and adds
 * snow during the Christmas event. It also refreshes the operations whenever AJAX_PARSED fires and
 * shows the tutorial steps that apply to this screen. buildMenu lays out the grid, creates
 * operationHolder and ends with showOperations, which needs that holder. changeToTeam and
 * changeToSingle rebuild the menu in place; the DoneListener callbacks clear delayedTransition or
 * refresh the operations.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.MainMenuIconType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.ui.MainMenuOperationView;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamJoinOrCreateDialog;
import de.bralevik.feuerwehrspiel.ui.mainmenu.MainMenuIcon;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class MainMenuScreen extends Screen implements DoneListener {
    /**
     * Recreated by every buildMenu call. showOperations fills it, so it must not run before the
     * first buildMenu.
     */
    private Table operationHolder;

    public MainMenuScreen() {
        super(true);
        locationName = "Hauptmenü";
        // Returning here after a tutorial section moves on to the next pre-step, e.g.
        // LEAVE_DEPARTMENT goes to PRE_TECHLAB. Any other current step is left unchanged, and a
        // step already done is not repeated.
        if (Main.getGameInstance().tutorialActive()) {
            if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.LEAVE_DEPARTMENT) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_TECHLAB);
            } else if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.TECHLAB_LEAVE) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_OPERATION);
            } else if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.OPERATION_FINISH) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE2);
            } else if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.LEAVE_DEPARTMENT2) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_SHOP);
            } else if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.LEAVE_SHOP) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.ENTER_DUELL);
            } else if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.DUELL_WON) {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LAST_WORDS);
            }
        }
        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void build() {
        // The team flag picks the layout once; buildMenu clears it right away.
        if (Main.getGameInstance().isTeamMenu()) {
            buildMenu(getIconsForTeam());
        } else {
            buildMenu(getIconsForSingle());
        }
        // Snow appears only while the Christmas event is active and the overlay setting has not
        // turned it off.
        if (Tasks.GLOBAL_EVENT_XMAS.isActive()) {
            if(!OverlayDataHandler.getInstance().isDisableSnow()) {
                checkSnow();
            }
        }
        // Each time the event fires, the operation strip is rebuilt from the current overlay data.
        Events.AJAX_PARSED.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                MainMenuScreen.this.showOperations();
            }
        });
        // The first group of tutorial steps uses the default placement; the second group is
        // anchored at the right and top.
        Main.getGameInstance().checkIfKaschiNeeded(tutorialStage, KaschiSteps.WELCOME,
                KaschiSteps.PRE_MISSION_MENU, KaschiSteps.PRE_TECHLAB, KaschiSteps.PRE_COURSE2,
                KaschiSteps.ENTER_DUELL, KaschiSteps.LAST_WORDS);
        Main.getGameInstance().checkIfKaschiNeeded(tutorialStage, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP,
                KaschiSteps.PRE_OPERATION, KaschiSteps.OPERATION_RUNNING,
                KaschiSteps.PRE_SHOP);
    }

    private void checkSnow() {
        // Each effect is created only if it is missing, so running effects are not replaced.
        if (backgroundEffect == null) {
            addBackgroundSnow();
        }
        if (frontEffect == null) {
            addFrontSnow();
        }
    }

    private void addBackgroundSnow() {
        backgroundEffect = new ParticleEffect();
        backgroundEffect.load(Gdx.files.internal("!dontZIP/effects/snow/snow_effect"), Gdx.files.internal("!dontZIP/effects/snow"));
        // The background emitter starts at 95% of the stage height.
        backgroundEffect.setPosition(0, frontStage.getHeight() * 0.95f);
        // Recolors the tint of the first emitter: its color array is changed in place and then set
        // back.
        float[] colors = backgroundEffect.getEmitters().first().getTint().getColors();
        colors[0] = 0.23529411764705882352941176470588f;
        colors[1] = 0.22745098039215686274509803921569f;
        colors[2] = 0.34117647058823529411764705882353f;
        backgroundEffect.getEmitters().first().getTint().setColors(colors);
        backgroundEffect.start();
        // 1500 steps of 1/60 s simulate 25 seconds, so the snow already covers the screen when it
        // first appears instead of starting at the top.
        for (int i = 0; i < 1500; i++) {
            backgroundEffect.update(1 / 60f);
        }
    }

    private void addFrontSnow() {
        frontEffect = new ParticleEffect();
        frontEffect.load(Gdx.files.internal("!dontZIP/effects/snow/snow_effect"), Gdx.files.internal("!dontZIP/effects/snow"));
        // Pins the emission range to a low of 0 and a high of 1, which gives a sparse front layer.
        // It starts at full stage height.
        frontEffect.getEmitters().first().getEmission().setHighMax(1f);
        frontEffect.getEmitters().first().getEmission().setHighMin(1f);
        frontEffect.getEmitters().first().getEmission().setLowMax(0f);
        frontEffect.getEmitters().first().getEmission().setLowMin(0f);
        frontEffect.setPosition(0, frontStage.getHeight());
        frontEffect.start();
        for (int i = 0; i < 1500; i++) {
            frontEffect.update(1 / 60f);
        }
    }

    @Override
    protected void addOverlay() {
        super.addOverlay();
        addTextureModeBackUp();
    }

    private void buildMenu(Array<Actor> icons) {
        // Cleared on every build, so a team request is used only once. Later builds show the
        // single menu unless the flag is set again.
        Main.getGameInstance().setTeamMenu(false);
        screenContentHolder.clearChildren();

        final Table contentTable = new Table();
        // The height is reduced by a fifth of the chat frame's top padding.
        contentTable.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight() - FrameType.CHATFRAME.getPaddingTop() * 0.2f);
        ActorUtil.placeActor(contentTable, screenContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        screenContentHolder.addActor(contentTable);

        // The gap between icons is 1.75% of the content width, e.g. 17.5 for a width of 1000.
        final float padding = contentTable.getWidth() * 0.0175f;

        Table iconHolder = Actorbuilder.PaddingTable.build(contentTable, 0, 0, padding, contentTable.getHeight() * 0.225f);
        final int iconsPerRow = 4;
        // At least 4 rows: 17 single icons give ceil(4.25) = 5 rows, while 6 or 7 team icons give
        // 2, raised to 4, so team icons are not enlarged.
        int iconRows = (int) Math.max(Math.ceil(icons.size / (float) iconsPerRow), 4);
        // Takes the smaller of the per-column and per-row sizes. Example: a holder 720 by 600 with
        // 4 rows gives min(162, 135) = 135.
        float iconSize = Math.min(iconHolder.getWidth() * 0.9f / iconsPerRow, iconHolder.getHeight() * 0.9f / iconRows);
        // Shrinks the holder to the exact grid height. With the example above and padding 17.5:
        // 4·135 + 3·17.5 = 592.5.
        iconHolder.setHeight(iconSize * iconRows + padding * (iconRows - 1));

        for (Actor action : icons) {
            action.setSize(iconSize, iconSize);
        }
        ActorUtil.distributeInGrid(iconHolder, iconsPerRow, padding, icons);
        // The grid sits at the top of the content table, one padding below its upper edge.
        ActorUtil.placeActor(iconHolder, contentTable, ActorUtil.Align.CENTER, contentTable.getHeight() - iconHolder.getHeight() - padding);
        operationHolder = new Table();
        // The strip is as tall as the space below the grid minus two paddings, but never taller
        // than one icon.
        operationHolder.setSize(contentTable.getWidth(), Math.min(iconHolder.getY() - 2f * padding, iconSize));
        operationHolder.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(170))));
        // With room to spare (more than the strip height plus eight paddings), the strip sits near
        // the bottom; otherwise it is centered in the gap below the grid.
        if (iconHolder.getY() > operationHolder.getHeight() + 8 * padding) {
            operationHolder.setY(2f * padding);
        } else {
            ActorUtil.centerBelow(operationHolder, contentTable, iconHolder);
        }
        ActorUtil.centerActorHorizontal(operationHolder, contentTable);
        contentTable.addActor(operationHolder);
        showOperations();
    }

    private void showOperations() {
        // Clearing first lets repeated calls from AJAX_PARSED and done() replace the views instead
        // of adding more.
        operationHolder.clearChildren();
        Table useOperationHolder = new Table();
        useOperationHolder.setSize(operationHolder.getWidth() * 0.95f, operationHolder.getHeight());
        ActorUtil.centerActor(useOperationHolder, operationHolder);
        operationHolder.addActor(useOperationHolder);
        Array<Actor> operationViews = new Array<>();

        for (MainMenuOperation operation : OverlayDataHandler.getInstance().getOperations()) {
            // Operations that end within 2 of the current server time are left out.
            if (operation.getEndtime() > DeltaDistributor.getServerTime() + 2) {
                MainMenuOperationView operationView = new MainMenuOperationView(operation, this);
                operationViews.add(operationView);
                // Each listed view is registered as a tutorial target, either as running or as
                // open.
                if (operation.isRunning()) {
                    TutorialActor.OPERATION_RUNNING.register(operationView);
                } else {
                    TutorialActor.OPERATION_OPEN.register(operationView);
                }
            }
        }

        // A view made with the no-argument constructor is always added last, so the strip is never
        // empty.
        operationViews.add(new MainMenuOperationView());

        Actorbuilder.ScrollPaneTable.add(useOperationHolder,
                Actorbuilder.ScrollPaneTable.ScrollDirection.Horizontal,
                "",
                0.2f, 0.9f,
                0.025f * operationHolder.getWidth(),
                operationViews,
                null);

        ActorUtil.distributeHorizontal(useOperationHolder);
    }

    private Array<Actor> getIconsForSingle() {
        Array<Actor> icons = new Array<>();
        // 17 icons, which the 4-column grid turns into 5 rows.
        icons.addAll(
                new MainMenuIcon(MainMenuIconType.TEAM, this),
                new MainMenuIcon(MainMenuIconType.DEPARTMENT),
                new MainMenuIcon(MainMenuIconType.DUEL),
                new MainMenuIcon(MainMenuIconType.SCHOOL),
                new MainMenuIcon(MainMenuIconType.DUTY),
                new MainMenuIcon(MainMenuIconType.DRILL),
                new MainMenuIcon(MainMenuIconType.LAB),
                new MainMenuIcon(MainMenuIconType.HOSPITAL),
                new MainMenuIcon(MainMenuIconType.PREMIUMSHOP),
                new MainMenuIcon(MainMenuIconType.SPECIAL_BUILDINGS),
                new MainMenuIcon(MainMenuIconType.INVENTORY),
                new MainMenuIcon(MainMenuIconType.MAIL),
                new MainMenuIcon(MainMenuIconType.RANKING),
                new MainMenuIcon(MainMenuIconType.ACHIEVEMENTS),
                new MainMenuIcon(MainMenuIconType.STATISTICS),
                new MainMenuIcon(MainMenuIconType.FRIENDS),
                new MainMenuIcon(MainMenuIconType.AIDE)
        );
        return icons;
    }

    private Array<Actor> getIconsForTeam() {
        Array<Actor> icons = new Array<>();
        // Six team icons, plus a seventh during the Christmas event; buildMenu still lays them out
        // in 4 rows.
        icons.addAll(
                new MainMenuIcon(MainMenuIconType.SINGLE, this),
                new MainMenuIcon(MainMenuIconType.TEAM_FIGHT),
                new MainMenuIcon(MainMenuIconType.TEAM_CENTER),
                new MainMenuIcon(MainMenuIconType.TEAM_BUILDING),
                new MainMenuIcon(MainMenuIconType.TEAM_TRAINING),
                new MainMenuIcon(MainMenuIconType.TEAM_CHANGE)
        );
        if (Tasks.GLOBAL_EVENT_XMAS.isActive()) {
            icons.add(new MainMenuIcon(MainMenuIconType.TEAM_XMAS_WATER));
        }
        return icons;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Any outcome of the request, success, failure or cancellation, clears delayedTransition
        // in the same way.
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

    public void changeToTeam() {
        // The menu changes only for players in a team. Otherwise the join-or-create dialog opens
        // and the single menu stays.
        if (OverlayDataHandler.getInstance().isInTeam()) {
            buildMenu(getIconsForTeam());
        } else {
            new TeamJoinOrCreateDialog();
        }
    }

    public void changeToSingle() {
        buildMenu(getIconsForSingle());
    }

    @Override
    public void done() {
        // The DoneListener callback without arguments refreshes the operation strip.
        showOperations();
    }
}
