/*
 * Runs an event mini-game screen where the player spends water on clicks at a background scene to
 * score shots against a stage target. load fetches the game state over HTTP, stores it in
 * emGameData and hands the screen to Main, and build then lays out the scene, a top info bar and,
 * if needed, one modal overlay. Socket updates arrive through Events.EM_GAME_UPDATE and change the
 * progress bar and water label in place, or trigger a reload or a return to the main menu. Every
 * builder reads the shared emGameData, and reload replaces it before calling build again. Each
 * overlay clears its own flag after the server confirms it, then rechecks for the next overlay.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameData;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.WaterRefillData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.em.GameRefresh;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeEventRewardsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.emgamescreen.EmGameRankingDialog;
import de.bralevik.feuerwehrspiel.ui.emgame.ExtinguishCalculator;
import de.bralevik.feuerwehrspiel.ui.emgame.GameArea;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.EmGameServerLink;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.SplashCalculator;

/**
 * Implements DoneListener so the cooldown bar built in showStageCooldown can call done when its
 * countdown finishes.
 */
public class EmGameScreen
    extends LandscapeScreen
    implements DoneListener {

    /**
     * Holds the current game state. It is null until the first view response arrives, so build and
     * every builder may only run after load has succeeded. reload replaces it with a fresh
     * instance.
     */
    private EmGameData emGameData;

    /**
     * The label that shows the current water amount. It is created in showWater and rewritten by
     * socket WATER events and by each scene click.
     */
    private FitLabel water;
    /**
     * The back, reward and highscore icons of the info bar. AddClickableInfos reads their size and
     * position to place copies above an overlay.
     */
    private Image back;
    private Image reward;
    private ProgressBar progressBar;
    private Image highscore;
    private Table currentRewardsHolder;
    private Image waterhole;
    /**
     * The overlay currently shown, if any. It is kept so checkInterrupts can remove it before it
     * builds a new one.
     */
    private Table interruptLayer;

    /**
     * Guards against registering the socket handler more than once, because build runs again after
     * every reload.
     */
    private boolean registered = false;
    private boolean shootEnabled = false;
    /**
     * The value of the selected refill option, which the buy request sends as "modus". It starts
     * at 0, matching the option that addWaterPart marks green at first.
     */
    private int currentRefillModus = 0;
    private Button refillBuy;

    /**
     * Collects every refill option frame so that a click can turn all of them white before it
     * marks the chosen one green.
     */
    private Array<Frame> refillViews = new Array<>();

    private EmGameServerLink serverLink;

    public EmGameScreen() {
        super();
        // Starts the view request before serverLink is assigned. serverLink is only used later,
        // inside scene click handlers.
        load();
        serverLink = new EmGameServerLink();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(EmGameInformation.getInstance().getRequestType()
                .getView(), new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue json, NetworkConstants.RequestType requestType, Object requestSpecificInfo) {
                    super.response(json, requestType, requestSpecificInfo);
                    // A response without a "game" entry is ignored, so the screen is never shown.
                    if (json.has("game")) {
                        // The data are stored before the screen is passed to Main, so any later
                        // build finds emGameData filled.
                        ready();
                        emGameData = new EmGameData(json.get("game"));
                        Main.getGameInstance().newScreen(EmGameScreen.this);
                    }
                }
            },
            true);
    }

    @Override
    public void build() {
        super.build();
        // Both calculators are reset on every build, so a reload starts shot and splash counting
        // afresh.
        SplashCalculator.reset();
        ExtinguishCalculator.reset();
        // Everything is removed first, so a rebuild triggered by reload does not stack a second
        // scene and info bar on the old one.
        landscapeStageContentHolder.clearChildren();

        if (!registered) {
            Events.EM_GAME_UPDATE.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    handleSocketData(params);
                }
            });
            registered = true;
        }

        // The scene comes first because addInfos uses its width. The info bar comes before
        // checkInterrupts because the overlays copy the back, reward and highscore icons that
        // addInfos creates. The overlay is added last, so scene2d draws it above everything else.
        float sceneWidth = addScene();
        addInfos(sceneWidth);
        checkInterrupts();
    }

    /**
     * params[1] must be a GameRefresh that picks the case, and params[0] carries that case's
     * payload. Calls with fewer than two params, or another type in params[1], are ignored.
     */
    private void handleSocketData(Object... params) {
        if (params.length >= 2 && params[1] instanceof GameRefresh) {
            switch ((GameRefresh) params[1]) {
                case INSTANCE:
                    // An instance hash that differs from the loaded game's hash means another game
                    // is active, so the screen switches to the main menu.
                    if (!params[0]
                        .equals(emGameData.getHash())) {
                        new MainMenuScreen();
                    }
                    break;
                case REFRESH:
                    // The payload must be a Boolean; only true triggers a reload.
                    if ((boolean) params[0]) {
                        reload();
                    }
                    break;
                case EXTINGUISHED:
                    // The payload must be an Integer holding the new count, which feeds the
                    // progress bar against the stage target.
                    emGameData.getStageData()
                        .setCurrentChased((int) params[0]);
                    progressBar.setProgress(emGameData.getStageData()
                        .getCurrentChased(), emGameData.getStageData()
                        .getTargetChase(), true);
                    break;
                case WATER:
                    Integer waterNumber = (Integer) params[0];
                    LogControl.log("waterNumber", waterNumber);
                    emGameData.setWater(waterNumber);
                    water.setText(Numberformater.addThousandsSeparator(waterNumber));
                    // Water above 100 clears the refill overlay flag; 100 or less sets it. For
                    // example, 101 hides the refill prompt, while 100 or 40 shows it on the
                    // following checkInterrupts. The payload must not be null, or unboxing fails
                    // here.
                    if (waterNumber > 100) {
                        emGameData.setWaterRefill(false);
                    }else{
                        emGameData.setWaterRefill(true);
                    }
                    checkInterrupts();
                    break;
            }
        }
    }

    private void reload() {
        HTTP.logResponseOnce();
        // Requests the same view as load but also sends the current hash as "inst". A response
        // with "game" replaces emGameData and rebuilds the whole screen; other responses leave
        // everything unchanged.
        HTTP.doHTTP(EmGameInformation.getInstance().getRequestType()
                .getView(), new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue json, NetworkConstants.RequestType requestType, Object requestSpecificInfo) {
                    super.response(json, requestType, requestSpecificInfo);
                    if (json.has("game")) {
                        emGameData = new EmGameData(json.get("game"));
                        build();
                    }
                }
            },
            true, new Pair<>("inst", emGameData.getHash()));
    }

    /*
    Checks all Interrupts.
    If an Interrupt is set up, build the
    interruptLayer and fill it with the
    active Interrupt-type data.
     */
    private void checkInterrupts() {
        // Removing the previous layer first means repeated calls never stack overlays.
        if (interruptLayer != null) {
            interruptLayer.remove();
        }

        if (emGameData.isTutorial() || emGameData.isStageCooldown() || emGameData.isRewarded() || emGameData.isWaterRefill()) {
            interruptLayer = new Table();
            interruptLayer.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
            landscapeStageContentHolder.addActor(interruptLayer);

            // Only one overlay is shown at a time, in this priority: tutorial, rewards, stage
            // cooldown, then water refill. When a confirmed overlay clears its flag and calls
            // checkInterrupts again, the next pending one appears.
            if (emGameData.isTutorial()) {
                showTutorial();
            } else if (emGameData.isRewarded()) {
                showLastRewards();
            } else if (emGameData.isStageCooldown()) {
                showStageCooldown();
            } else if (emGameData.isWaterRefill()) {
                showWaterRefill();
            }
        }
    }

    private void showWaterRefill() {
        Image darkenBackground = new Image(AssetHolder.getColorRegion(new Color(170)));
        darkenBackground.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(darkenBackground);

        // Puts working copies of the info bar icons above the darkened background, so the player
        // can still navigate while the overlay is open.
        AddClickableInfos(interruptLayer);

        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT);
        contentFrame.setSize(interruptLayer.getWidth() / 2, interruptLayer.getHeight() * 0.5f);
        ActorUtil.centerActor(contentFrame, interruptLayer);
        interruptLayer.addActor(contentFrame);

        Table contentHolder = contentFrame.getPaddingTable();

        // An empty server text is replaced with a fixed placeholder, so the label is never blank.
        FitLabel contentLabel = new FitLabel(emGameData.getWaterRefillData()
            .getText().isEmpty() ? "Hier sollte ein Text stehen. oO" : emGameData.getWaterRefillData()
                .getText());

        contentLabel.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.25f);
        ActorUtil.placeActor(contentLabel, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentLabel.fitBest(1.25f);
        contentLabel.setAlignment(Align.center);
        contentHolder.addActor(contentLabel);

        Table refillHolder = new Table();
        refillHolder.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.45f);
        // The option row sits below the label, with a gap of 5% of the row's own height. With a
        // row height of 100 and a label at y=300, the row's y is 300 - 105 = 195.
        ActorUtil.placeActor(refillHolder,
            contentHolder,
            ActorUtil.Align.CENTER,
            contentLabel.getY() - refillHolder.getHeight() * 1.05f);
        contentHolder.addActor(refillHolder);

        // The selection is reset with each rebuild, so the sent modus matches the option that is
        // first shown green.
        currentRefillModus = 0;
        for (WaterRefillData.RefillArray.waterData part : emGameData.getWaterRefillData()
            .getRefillArray()
            .getWaterData()) {
            addWaterPart(refillHolder, part);
        }
        ActorUtil.distributeHorizontal(refillHolder, refillHolder.getChildren());

        // The refill list must hold at least one entry, because the button label reads the cost of
        // the first one.
        refillBuy = new Button(emGameData.getWaterRefillData()
            .getRefillArray().getWaterData().first().getCost() + " -i- Auffüllen", Align.center);
        refillBuy.setSize(contentHolder.getWidth() * 0.5f,
            ActorUtil.getPlaceBelowActor(refillHolder, contentHolder.getHeight() * 0.05f));
        ActorUtil.placeActor(refillBuy, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        refillBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends whichever modus is selected at click time. A response with "norender"
                // clears the refill flag and rechecks, so the overlay closes or the next one
                // appears.
                HTTP.doHTTP(NetworkConstants.RequestType.EM_GAME_WATER_REFILL,
                    new NetworkListenerAdapter() {
                        @Override
                        public void response(
                            JsonValue json,
                            NetworkConstants.RequestType requestType,
                            Object requestSpecificInfo) {
                            super.response(json, requestType, requestSpecificInfo);

                            if (json.has("norender")) {
                                emGameData.setWaterRefill(false);
                                checkInterrupts();
                            }
                        }
                    },
                    true, new Pair<>("modus", currentRefillModus));
            }
        });

        contentHolder.addActor(refillBuy);
    }

    private void addWaterPart(Table refillHolder, final WaterRefillData.RefillArray.waterData water) {
        final Frame view = new Frame(FrameType.INSIDE_DARK);
        // Each option is at most a quarter of the row wide and shrinks as options are added, with
        // one slot of spare width left for spacing. A row 800 wide with 3 options gives min(200,
        // 200) = 200; with 5 options it gives min(200, 133.3) = 133.3.
        view.setSize(Math.min(refillHolder.getWidth() * 0.25f,
            refillHolder.getWidth() / (emGameData.getWaterRefillData()
                .getRefillArray()
                .getWaterData().size + 1)), refillHolder.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(view, refillHolder);
        refillHolder.addActor(view);

        Table partHolder = view.getPaddingTable();

        Image waterIcon = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(waterIcon,
            partHolder.getWidth(),
            partHolder.getHeight() / 2);
        ActorUtil.placeActor(waterIcon,
            partHolder,
            ActorUtil.Align.CENTER,
            ActorUtil.Align.TOP);
        partHolder.addActor(waterIcon);

        FitLabel waterLabel = new FitLabel("" + water.getAmount(), FontAsset.OPENSANS_32_BOLD.getStyle());
        waterLabel.setSize(partHolder.getWidth(), partHolder.getHeight() / 2);
        ActorUtil.placeActor(waterLabel, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        waterLabel.setAlignment(Align.center);
        waterLabel.fitBest(1.1f);
        partHolder.addActor(waterLabel);

        // A click shows this option's cost on the buy button, stores its value as the modus and
        // makes this the only green frame among those in refillViews.
        view.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                refillBuy.transform(water.getCost() + " -i- Aufladen", Align.center);
                currentRefillModus = water.getValue();
                for (Frame f : refillViews) {
                    f.colorize(Color.WHITE);
                }
                view.colorize(Color.GREEN);

            }
        });

        // The option whose value is 0 starts out selected, matching the reset of
        // currentRefillModus in showWaterRefill.
        if (water.getValue() == 0) {
            view.colorize(Color.GREEN);
        }

        refillViews.add(view);
    }

    private void showTutorial() {
        Image darkenBackground = new Image(AssetHolder.getColorRegion(new Color(170)));
        darkenBackground.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(darkenBackground);

        AddClickableInfos(interruptLayer);

        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT);
        contentFrame.setSize(interruptLayer.getWidth() / 2, interruptLayer.getHeight() / 2);
        ActorUtil.centerActor(contentFrame, interruptLayer);
        interruptLayer.addActor(contentFrame);

        Table contentHolder = contentFrame.getPaddingTable();

        FitLabel contentLabel = new FitLabel(
            emGameData.getTutorialText()
                .isEmpty() ?
                "Hier sollte ein Text stehen. oO" :
                emGameData.getTutorialText());

        // The text takes the top three quarters of the frame, and the button fills the space left
        // below it.
        contentLabel.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.75f);
        ActorUtil.placeActor(contentLabel, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentLabel.fitBest(1.25f);
        contentLabel.setAlignment(Align.center);
        contentHolder.addActor(contentLabel);

        Button acceptButton = new Button("Verstanden");
        acceptButton.setSize(contentHolder.getWidth() * 0.5f,
            ActorUtil.getPlaceBelowActor(contentLabel, contentHolder.getHeight() * 0.05f));
        ActorUtil.placeActor(acceptButton, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // A response with "norender" clears the tutorial flag and rechecks, so any other
                // pending overlay then appears.
                HTTP.doHTTP(EmGameInformation.getInstance()
                    .getRequestType()
                    .getTutorialConfirm(), new NetworkListenerAdapter() {
                    @Override
                    public void response(
                        JsonValue json,
                        NetworkConstants.RequestType requestType,
                        Object requestSpecificInfo) {
                        super.response(json, requestType, requestSpecificInfo);

                        if (json.has("norender")) {
                            emGameData.setTutorial(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });
        contentHolder.addActor(acceptButton);
    }

    private void showStageCooldown() {
        Image darkenBackground = new Image(AssetHolder.getColorRegion(new Color(170)));
        darkenBackground.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(darkenBackground);

        AddClickableInfos(interruptLayer);

        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT);
        contentFrame.setSize(interruptLayer.getWidth() / 2, interruptLayer.getHeight() / 2);
        ActorUtil.centerActor(contentFrame, interruptLayer);
        interruptLayer.addActor(contentFrame);

        Table contentHolder = contentFrame.getPaddingTable();

        FitLabel contentLabel = new FitLabel(
            emGameData.getStageCooldownData()
                .getText()
                .isEmpty() ?
                "Hier sollte ein Text stehen. oO" :
                emGameData.getStageCooldownData()
                    .getText());

        contentLabel.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.55f);
        ActorUtil.placeActor(contentLabel, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentLabel.fitBest(1.25f);
        contentLabel.setAlignment(Align.center);
        contentHolder.addActor(contentLabel);

        // The bar starts at the elapsed part of the cooldown. currentCooldown is compared with
        // server time as an end point, so the remaining time is currentCooldown minus server time,
        // and elapsed is the total minus that. With a cooldown of 600 and an end 150 after server
        // time, the bar starts at 450 of 600. The int cast drops any fraction.
        TimeProgressBar cooldownBar = new TimeProgressBar(
            emGameData.getStageCooldownData()
                .getCooldown() - (int) (emGameData.getStageCooldownData()
                .getCurrentCooldown() - DeltaDistributor.getServerTime()), emGameData.getStageCooldownData()
            .getCooldown(), TimeLabel.Format.SIMPLE);
        cooldownBar.setSize(contentHolder.getWidth() * 0.8f, contentHolder.getHeight() * 0.125f);
        ActorUtil.placeActor(
            cooldownBar,
            contentHolder,
            ActorUtil.Align.CENTER,
            contentLabel.getY() - cooldownBar.getHeight());
        // When the bar runs out, done() reloads the game, and the new data should no longer report
        // a cooldown.
        cooldownBar.setDoneListener(this);
        contentHolder.addActor(cooldownBar);

        Button skipButton = new Button(
            emGameData.getStageCooldownData()
                .getPremium() + "-i- Starten", Align.center);
        // The button height is three quarters of the space below the bar, so it never overlaps the
        // bar.
        skipButton.setSize(contentHolder.getWidth() * 0.5f, cooldownBar.getY() * 0.75f);
        ActorUtil.centerActorHorizontal(skipButton, contentHolder);
        ActorUtil.centerBelow(skipButton, contentHolder, cooldownBar);
        skipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(EmGameInformation.getInstance()
                    .getRequestType()
                    .getStagecooldownSkip(), new NetworkListenerAdapter() {
                    @Override
                    public void response(
                        JsonValue json,
                        NetworkConstants.RequestType requestType,
                        Object requestSpecificInfo) {
                        super.response(json, requestType, requestSpecificInfo);

                        // A confirmed skip ends the cooldown locally without a reload and moves on
                        // to the next overlay, if any.
                        if (json.has("norender")) {
                            emGameData.setStageCooldown(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });

        // When skipping is not allowed, the button is still added but marked inactive.
        if (!emGameData.getStageCooldownData()
            .isAllowedToSkip()) {
            skipButton.setActive(false);
        }

        contentHolder.addActor(skipButton);
    }

    private void showLastRewards() {
        Image darkenBackground = new Image(AssetHolder.getColorRegion(new Color(170)));
        darkenBackground.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(darkenBackground);

        AddClickableInfos(interruptLayer);

        Frame contentFrame = new Frame(FrameType.INSIDE_BRIGHT);
        contentFrame.setSize(interruptLayer.getWidth() * 0.65f, interruptLayer.getHeight() / 2);
        ActorUtil.centerActor(contentFrame, interruptLayer);
        interruptLayer.addActor(contentFrame);

        Table contentHolder = contentFrame.getPaddingTable();

        RewardData lastRewards = emGameData.getLastRewards();

        FitLabel contentLabel = new FitLabel(
            lastRewards
                .getInfoText()
                .isEmpty() ?
                "Hier sollte ein Text stehen. oO" :
                lastRewards
                    .getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        contentLabel.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.25f);
        ActorUtil.placeActor(contentLabel, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentLabel.fitBest(1.25f);
        contentLabel.setAlignment(Align.center);
        contentHolder.addActor(contentLabel);

        Button okButton = new Button("Weiter geht's!");
        okButton.setSize(contentHolder.getWidth() * 0.375f, contentHolder.getHeight() * 0.225f);
        // The button is lifted off the bottom by a fifth of its own height.
        ActorUtil
            .placeActor(okButton, contentHolder, ActorUtil.Align.CENTER, okButton.getHeight() * 0.2f);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                HTTP.doHTTP(EmGameInformation.getInstance()
                    .getRequestType()
                    .getRewardsSeen(), new NetworkListenerAdapter() {
                    @Override
                    public void response(
                        JsonValue json,
                        NetworkConstants.RequestType requestType,
                        Object requestSpecificInfo) {
                        super.response(json, requestType, requestSpecificInfo);

                        // A response with "norender" marks the rewards as seen, so this overlay is
                        // not chosen again until new data set the flag.
                        if (json.has("norender")) {
                            emGameData.setRewarded(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });
        contentHolder.addActor(okButton);

        Table rewardHolder = new Table();
        rewardHolder.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.175f);
        // The holder is placed between the button and the text, then showRewards narrows it to the
        // rewards' total width, so it is centered again afterwards.
        ActorUtil.centerVerticalBetween(rewardHolder, okButton, contentLabel);
        showRewards(rewardHolder, lastRewards);
        ActorUtil.centerActor(rewardHolder, contentHolder);
        contentHolder.addActor(rewardHolder);
    }

    /**
     * Covers the info bar icons with look-alike buttons that have the same actions. Each copy
     * takes the original's size and its position converted into the parent's coordinates. back,
     * reward and highscore must already exist, so this may only run after addInfos.
     */
    private void AddClickableInfos(Table parent) {
        Image backButton = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(backButton, back.getWidth(), back.getHeight());
        Vector2 position = ActorUtil.convertToCoordinatesOf(back, parent, 0f, 0f);
        backButton.setPosition(position.x, position.y);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        parent.addActor(backButton);

        Image rewardButton = new Image(AtlasTexture.EASTER_HUNTING_REWARDS_ICON.getAsRegion());
        ImageScaler.fitImage(rewardButton, reward.getWidth(), reward.getHeight());
        Vector2 rewardPostition = ActorUtil.convertToCoordinatesOf(reward, parent, 0f, 0f);
        rewardButton.setPosition(rewardPostition.x, rewardPostition.y);
        rewardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new LandscapeEventRewardsDialog(EmGameInformation.getInstance()
                    .getRequestType()
                    .getRewards());
            }
        });
        parent.addActor(rewardButton);

        Image highscoreButton = new Image(AtlasTexture.ICON_RANK.getAsRegion());
        ImageScaler.fitImage(highscoreButton, highscore.getWidth(), highscore.getHeight());
        Vector2 highscorePosition = ActorUtil.convertToCoordinatesOf(highscore, parent, 0f, 0f);
        highscoreButton.setPosition(highscorePosition.x, highscorePosition.y);
        highscoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new EmGameRankingDialog();
            }
        });
        parent.addActor(highscoreButton);
    }

    private float addScene() {
        FramedImage scene = new FramedImage(AssetHolder.getAtlasTexture("background",
            EmGameInformation.getInstance().getAtlas().getPath()));
        // The image is fitted into the content area and clipped, so game actors outside its bounds
        // are not drawn.
        scene.fit(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
        ActorUtil.centerActor(scene, landscapeStageContentHolder);
        scene.setClip(true);
        landscapeStageContentHolder.addActor(scene);

        final GameArea gameArea = new GameArea();
        scene.addActor(gameArea);
        // The game area covers the full image width and the bottom 85% of its height. It ignores
        // touches so clicks reach the image listener below it.
        gameArea.setSize(scene.getImage().getWidth(), scene.getImage().getHeight() * 0.85f);
        ActorUtil.placeActor(gameArea, scene, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        gameArea.setTouchable(Touchable.disabled);

        scene.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                LogControl.log("click", 1);
                // Each shot costs 100 water, and clicks with less are ignored. With 250 water a
                // click leaves 150; with 90 nothing happens. The change is local until a socket
                // WATER event overwrites it.
                if (emGameData.getWater() < 100) {
                    return;
                }

                //Update water
                emGameData.setWater(emGameData.getWater() - 100);
                water.setText(Numberformater.addThousandsSeparator(emGameData.getWater()));

                //Firefighter manipulation
                Vector3 clickPosition = new Vector3(x, y, 0f);

                int shots = shoot(clickPosition);
                gameArea.firefighterShot(clickPosition, serverLink, shots);

                //Fire Manipulation
                gameArea.updateShots(clickPosition, shots, serverLink);
            }
        });

        // Returned so the info bar can keep its middle section no wider than the scene.
        return scene.getWidth();
    }

    private int shoot(Vector3 position) {
        // Uses the calculator's shared instance, which build resets on each rebuild.
        return ExtinguishCalculator.getInstance()
            .shoot(position);
    }

    private void addInfos(float sceneWidth) {
        Image darkenBackground = new Image(AssetHolder.getAtlasTexture("dark-gradient_bg",
            EmGameInformation.getInstance().getAtlas().getPath()));
        // The gradient strip spans the top 15% of the content area, and the info row sits centered
        // on it at 99% by 90% of its size.
        darkenBackground.setSize(landscapeStageContentHolder.getWidth(),
            landscapeStageContentHolder.getHeight() * 0.15f);

        ActorUtil.placeActor(darkenBackground,
            landscapeStageContentHolder,
            ActorUtil.Align.CENTER,
            ActorUtil.Align.TOP);

        landscapeStageContentHolder.addActor(darkenBackground);


        Table infoHolder = new Table();
        infoHolder.setSize(darkenBackground.getWidth() * 0.99f, darkenBackground.getHeight() * 0.9f);
        ActorUtil.centerActor(infoHolder, darkenBackground);
        landscapeStageContentHolder.addActor(infoHolder);

        showTopInfos(infoHolder, sceneWidth);

        highscore = new Image(AtlasTexture.ICON_RANK.getAsRegion());
        // The ranking icon fits within 7.5% of the width and 13.5% of the height, in the
        // bottom-left corner.
        ImageScaler.fitImage(highscore, landscapeStageContentHolder.getWidth() * 0.075f,
            landscapeStageContentHolder.getHeight() * 0.135f);

        ActorUtil.placeActor(highscore, landscapeStageContentHolder, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        highscore.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new EmGameRankingDialog();
            }
        });

        landscapeStageContentHolder.addActor(highscore);
    }

    private void showTopInfos(Table parent, float sceneWidth) {
        Table infoHolder = new Table();
        // The middle row is no wider than the scene or 85% of the bar, leaving room for the side
        // icons at 7.5% each. A bar 1000 wide with a scene 700 wide gives 700; with a scene 900
        // wide it gives 850.
        infoHolder.setSize(Math.min(sceneWidth, parent.getWidth() * 0.85f), parent.getHeight());
        ActorUtil.centerActor(infoHolder, parent);
        parent.addActor(infoHolder);

        Table progressHolder = new Table();
        // The three sections take 20%, 15% and 55% of the row. distributeHorizontal then spreads
        // them across the full width, using the remaining 10% as gaps.
        progressHolder.setSize(infoHolder.getWidth() * 0.2f, infoHolder.getHeight());
        infoHolder.addActor(progressHolder);

        showProgress(progressHolder);

        Table waterHolder = new Table();
        waterHolder.setSize(infoHolder.getWidth() * 0.15f, infoHolder.getHeight());
        infoHolder.addActor(waterHolder);

        showWater(waterHolder);

        Table rewardsHolder = new Table();
        rewardsHolder.setSize(infoHolder.getWidth() * 0.55f, infoHolder.getHeight());
        infoHolder.addActor(rewardsHolder);

        showReward(rewardsHolder);

        ActorUtil.distributeHorizontal(infoHolder, infoHolder.getChildren());

        // Stored in a field because AddClickableInfos copies this icon's size and position onto
        // overlays. The same applies to reward below.
        back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, parent.getWidth() * 0.075f, parent.getHeight());
        ActorUtil.placeActor(back, parent, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        parent.addActor(back);

        reward = new Image(AtlasTexture.EASTER_HUNTING_REWARDS_ICON.getAsRegion());
        ImageScaler.fitImage(reward, parent.getWidth() * 0.075f, parent.getHeight());
        ActorUtil.placeActor(reward, parent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        reward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new LandscapeEventRewardsDialog(EmGameInformation.getInstance()
                    .getRequestType()
                    .getRewards());
            }
        });
        parent.addActor(reward);
    }

    private void showReward(Table parent) {
        FitLabel rewardLabel = new FitLabel(
            emGameData.getStageData()
                .getRewardPreview()
                .getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        rewardLabel.setSize(parent.getWidth(), parent.getHeight() * 0.375f);
        rewardLabel.setAlignment(Align.center);
        rewardLabel.fitBest(1.25f);
        ActorUtil.placeActor(rewardLabel, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        parent.addActor(rewardLabel);

        currentRewardsHolder = new Table();
        // The top 37.5% shows the preview text and the bottom 60% holds the reward icons, which
        // leaves a small gap between them.
        currentRewardsHolder.setSize(parent.getWidth(), parent.getHeight() * 0.6f);
        ActorUtil.placeActor(currentRewardsHolder, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        parent.addActor(currentRewardsHolder);

        fillHolderWithRewards();
    }

    private void fillHolderWithRewards() {
        // The holder is cleared first, so refilling it never duplicates the reward icons.
        currentRewardsHolder.clearChildren();
        Table rewardHolder = new Table();
        rewardHolder.setSize(currentRewardsHolder.getWidth(), currentRewardsHolder.getHeight());
        showRewards(rewardHolder, emGameData.getStageData().getRewardPreview());
        ActorUtil.centerActor(rewardHolder, currentRewardsHolder);
        currentRewardsHolder.addActor(rewardHolder);
    }

    private void showRewards(Table rewardHolder, RewardData rewardData) {
        // A null reward set leaves the holder empty at its given width.
        if (rewardData == null) {
            return;
        }

        float width = 0;

        for (JsonValue reward : rewardData.getRewards()) {
            // Entries are checked against the current stage's reward preview, and incomplete ones
            // are skipped without being drawn.
            if (!emGameData.getStageData()
                .getRewardPreview()
                .rewardHasAllNeededData(reward)) {
                continue;
            }
            FitLabel amount = new FitLabel("  " + reward.getString("amount") + "  ",
                FontAsset.OPENSANS_32_BOLD.getStyle());
            amount.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
            amount.setAlignment(Align.right);
            amount.fitBest(1.1f, false);
            // The label shrinks to its preferred width after fitting, so the amount sits tightly
            // beside its icon.
            amount.setWidth(amount.getPrefWidth());
            rewardHolder.addActor(amount);

            Image rewardIcon = new Image(AssetHolder.getAtlasTexture(reward.getString("image")));
            ImageScaler.fitImage(rewardIcon, rewardHolder.getWidth(), rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(rewardIcon, rewardHolder);
            rewardHolder.addActor(rewardIcon);

            width += amount.getWidth() + rewardIcon.getWidth();
        }

        // The holder is narrowed to the summed item widths so that distribution packs the items
        // together. Two rewards with an amount 40 wide and an icon 60 wide give 200.
        rewardHolder.setWidth(width);
        ActorUtil.distributeHorizontal(rewardHolder, rewardHolder.getChildren());
    }

    private void showProgress(Table parent) {
        FitLabel progress = new FitLabel(
            emGameData.getStageData()
                .getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        progress.setSize(parent.getWidth(), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(progress, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        progress.setAlignment(Align.center);
        progress.fitBest(1.2f);
        parent.addActor(progress);

        progressBar = new ProgressBar();
        progressBar.setSize(parent.getWidth(), parent.getHeight() * 0.4f);
        ActorUtil.centerActorHorizontal(progressBar, parent);
        ActorUtil.centerBelow(progressBar, parent, progress);
        // Shows the current count against the stage target. Later EXTINGUISHED events update this
        // same bar.
        progressBar.setProgress(
            emGameData.getStageData()
                .getCurrentChased(), emGameData.getStageData()
            .getTargetChase(), true);
        parent.addActor(progressBar);
    }

    private void showWater(Table parent) {
        FitLabel waterTitle = new FitLabel(emGameData.getWaterText(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        waterTitle.setSize(parent.getWidth(), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(waterTitle, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        waterTitle.setAlignment(Align.center);
        waterTitle.fitBest(1.2f);
        parent.addActor(waterTitle);

        Table waterHolder = new Table();
        waterHolder.setSize(parent.getWidth(), parent.getHeight() * 0.5f);

        // Stored in a field because socket WATER events and scene clicks rewrite its text. The
        // padding spaces give it some margin next to the icon.
        water = new FitLabel(" " + Numberformater.addThousandsSeparator(emGameData.getWater()) + " ", FontAsset.OPENSANS_32_BOLD.getStyle());
        water.setSize(waterHolder.getWidth() * 0.6f, waterHolder.getHeight());
        water.setAlignment(Align.right);
        water.fitBest(1.1f, false);
        water.setWidth(water.getPrefWidth());
        waterHolder.addActor(water);

        Image waterIcon = new Image(AssetHolder.getAtlasTexture(AtlasTexture.ICON_WATER));
        ImageScaler.fitImage(waterIcon, waterHolder.getWidth(), waterHolder.getHeight()*0.85f);
        ActorUtil.centerActorVertical(waterIcon, waterHolder);
        waterHolder.addActor(waterIcon);

        // The holder width is exactly the label plus the icon, so the pair is centered as one unit
        // when it is placed at the bottom.
        waterHolder.setWidth(water.getWidth()+waterIcon.getWidth());

        ActorUtil.distributeHorizontal(waterHolder, waterHolder.getChildren());

        parent.addActor(waterHolder);
        ActorUtil.placeActor(waterHolder, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    }

    /**
     * Starts the same reload that a socket REFRESH event would trigger.
     */
    @Override
    public void done() {
        /*
        Runs once if StageCoolDown is over.
        Reloads view and so the layer will vanish.
        */
        reload();
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }
}
