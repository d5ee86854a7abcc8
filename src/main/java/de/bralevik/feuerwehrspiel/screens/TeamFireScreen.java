/*
 * Shows the team fire event as a landscape screen: a background with two fires, smoke, a vehicle
 * and a hose, plus top and bottom info bands and full-screen overlays for an empty tank, a phase
 * cooldown, rewards and the tutorial. Construction first fetches the event view, and only the
 * response hands the screen to the game, so build always finds parsed data. A tap on the
 * background or a fire plays a shot through the Tube and then sends a hit request. Each response
 * is merged into the shared data object, and updateData refreshes the bars, the reward row, the
 * fire stages and the overlays. Server pushes on Events.TEAM_FIRE_DATA and finished timers feed
 * the same path, while a full reload rebuilds everything.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen.TeamFireEventScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen.TeamFireRewards;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeEventRewardsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.teamfirescreen.TeamFireHistoryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.teamfirescreen.TeamFireRankingDialog;
import de.bralevik.feuerwehrspiel.ui.teamfireeventscreen.Fire;
import de.bralevik.feuerwehrspiel.ui.teamfireeventscreen.SmokeOverlay;
import de.bralevik.feuerwehrspiel.ui.teamfireeventscreen.Tube;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.StringHelper;

/**
 * Every actor here is placed in the inherited landscapeStageContentHolder, which reset clears on
 * each build.
 */
public class TeamFireScreen extends LandscapeScreen {
    /**
     * Timer inside the refill overlay. It only exists after checkWater has built that overlay, and
     * checkWater resets its seconds on every pass while water is short.
     */
    private CountDownLabel countDownLabel;
    private ProgressBar waterBar;
    private ProgressBar remainingBar;
    /**
     * Created once by load. Later responses are merged into this same object through parseData, so
     * every closure that reads data sees the newest values.
     */
    private TeamFireEventScreenData data;
    private Table currentRewardsHolder;
    /**
     * Back icon in the top band. Each overlay copies its size and converts its position so that
     * the overlay's own back icon sits exactly over it, which is why showTopInfos must run before
     * any check method.
     */
    private Image back;
    /**
     * Unlike the other overlay holders, reset does not null this one, so it is reused across
     * rebuilds. Reset's clear still detaches it, which is why checkRewarded adds it again.
     */
    private Table rewardedHolder;
    private Table tutorialHolder;
    private Button fillButton;
    private Table refillHolder;
    private Table phaseCooldownHolder;
    /**
     * Keeps build from registering a second listener on TEAM_FIRE_DATA when the screen is rebuilt;
     * hide sets it back to false after clearing the event.
     */
    private boolean registered = false;
    private Fire fireLeft;
    private Fire fireRight;
    private SmokeOverlay smokeOverlay;

    /**
     * The screen is not shown here. Load requests the event data, and the response handler hands
     * the screen to the game once data exists.
     */
    public TeamFireScreen() {
        load();
    }

    /**
     * Fetches the view, calls ready, parses the data field into a new data object and only then
     * passes this screen to newScreen, so build never runs with null data. Only the response
     * handler calls newScreen.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(null, NetworkConstants.RequestType.TEAM_FIRE_VIEW, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object obj) {
                super.response(response, requestType, obj);

                ready();
                data = JsonParser.parseTeamFireEvent(response.get("data"));
                Main.getGameInstance().newScreen(TeamFireScreen.this);
            }

        }, true);
    }

    /**
     * Refetches the same view and merges it into the existing data. With build true the whole
     * scene is torn down and recreated, as after a reload push or a closed ad. With false only
     * updateData runs, as when a countdown or phase timer ends, so the current widgets are just
     * refreshed.
     */
    private void reload(final boolean build) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(null, NetworkConstants.RequestType.TEAM_FIRE_VIEW, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object obj) {
                super.response(response, requestType, obj);

                data.parseData(response.get("data"));
                if (build) {
                    build();
                } else {
                    updateData(null);
                }
            }

        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Build runs again on every reload(true), so this guard keeps exactly one listener.
        if (!registered) {
            registerForEvent();
        }
        // Clears the content holder and drops the overlay references, so the check methods below
        // rebuild the overlays against the new layout.
        reset();
        // addScene returns the background's fitted width, which caps the width of the info rows so
        // they line up with the image when it is narrower than the screen.
        float width = addScene();
        addInfos(width);
        // Each check adds its holder to the end of the child list, so a later overlay draws over
        // an earlier one and is hit first. The stacking is tutorial over rewards over phase
        // cooldown over empty tank.
        checkWater();
        checkPhaseCooldown();
        checkRewarded();
        checkTutorial();
    }


    private void reset() {
        landscapeStageContentHolder.clear();
        // currentRewardsHolder is only emptied because showReward replaces it with a new table
        // during the rebuild; rewardedHolder is kept.
        if (currentRewardsHolder != null) {
            currentRewardsHolder.clearChildren();
        }
        fireLeft = null;
        fireRight = null;
        remainingBar = null;
        waterBar = null;
        tutorialHolder = null;
        refillHolder = null;
        phaseCooldownHolder = null;
    }

    /**
     * Each push carries a value in obj[0] and a Refresh kind in obj[1]. The remaining, left and
     * right kinds write the int straight into data, while the reload kind asks the server again.
     */
    private void registerForEvent() {
        Events.TEAM_FIRE_DATA.register(new ParamRunnable() {

            @Override
            public void run(Object... obj) {
                // The casts assume the sender puts a Refresh at index 1 and an Integer at index 0
                // for the three value kinds; the reload kind does not read index 0.
                Refresh refresh = (Refresh) obj[1];
                switch (refresh) {
                    case TEAM_BOSS_REMAINING:
                        data.setFireExtinguished((int) obj[0]);
                        break;
                    case TEAM_BOSS_RELOAD:
                        // reload(true) answers asynchronously, so the updateData call below still
                        // runs first against the current widgets and data.
                        reload(true);
                        break;
                    case TEAM_BOSS_LEFT_FIRE:
                        data.setLeftStage((int) obj[0]);
                        break;
                    case TEAM_BOSS_RIGHT_FIRE:
                        data.setRightStage((int) obj[0]);
                        break;
                }
                // Runs after every kind, so the bars, fire stages and overlays follow the pushed
                // value without a rebuild.
                updateData(null);
            }
        });
        registered = true;
    }

    /**
     * Builds the playfield in drawing order: background, left fire, right fire, smoke, vehicle and
     * hose. The vehicle and hose therefore stay above the smoke.
     */
    private float addScene() {
        final FramedImage background = new FramedImage(chooseBackground());
        // The background is fitted into the content holder and centred, and every other scene
        // actor is sized and placed from its bounds.
        background.fit(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
        ActorUtil.centerActor(background, landscapeStageContentHolder);

        // The atlas for the current phase is looked up by enum name, for example normalized stage
        // 2 gives TEAMFIRE_PH2. Enum.valueOf throws IllegalArgumentException if no constant with
        // that name exists.
        Atlas atlas = Atlas.valueOf("TEAMFIRE_PH" + data.getFireStageNormalized());
        Image vehicleImage = new Image(AssetHolder.getAtlasTexture("vehicle", atlas.getPath()));
        // The vehicle fits a box of 65% by 27.5% of the background, centred horizontally and
        // resting on the background's bottom edge. Example: a background 1200 by 800 gives a box
        // of 780 by 220.
        ImageScaler.fitImage(vehicleImage, background.getWidth() * 0.65f, background.getHeight() * 0.275f);
        vehicleImage.setPosition(background.getX() + background.getWidth() / 2 - vehicleImage.getWidth() / 2, background.getY());


        final Tube tube = new Tube(data.getFireStageNormalized());
        // The hose is 75% of the vehicle's width and 1.5 times the background's height. It is
        // centred on the vehicle and lowered by 8% of its own height, so with a background 800
        // tall it is 1200 tall and starts 96 below the vehicle.
        tube.setSize(vehicleImage.getWidth() * 0.75f, background.getHeight() * 1.5f);
        tube.setPosition(vehicleImage.getX() + vehicleImage.getWidth() / 2 - tube.getWidth() / 2, vehicleImage.getY() - tube.getHeight() * 0.08f);
        tube.addWaterTable();

        // A tap on open background turns the local point into content-holder coordinates by adding
        // the background's position. It plays the shot, and only when the shot's callback runs
        // does it send the hit request.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tube.shootTo(new Vector2(background.getX() + x, background.getY() + y),
                        new Runnable() {
                            @Override
                            public void run() {

                                HTTP.logResponseOnce();
                                // Background shots use handleResponse() with no fire point and
                                // parse the whole response rather than its data field. The time
                                // pair comes from StringHelper.hashPlease, with arguments that
                                // differ per target: background, left fire, right fire.
                                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_HIT, handleResponse(), true,
                                        new Pair("time", StringHelper.hashPlease("0", 0)));
                            }
                        }, false);
            }
        });

        landscapeStageContentHolder.addActor(background);

        fireLeft = new Fire(data.getFireStageNormalized(), true);

        fireLeft.addClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                // The touched child's position plus the local click gives the point in the fire's
                // own coordinates. That point is kept for getHit after the response, while adding
                // the fire's position gives the shot target in holder coordinates.
                final Vector2 positionOnFire = new Vector2(event.getTarget().getX() + x, event.getTarget().getY() + y);
                // Fire shots pass true as the last shootTo argument; the background shot passes
                // false.
                tube.shootTo(new Vector2(fireLeft.getX() + positionOnFire.x, fireLeft.getY() + positionOnFire.y),
                        new Runnable() {
                            @Override
                            public void run() {
                                HTTP.logResponseOnce();
                                // A copy of the point goes to handleResponse so that updateData
                                // can place the hit on this fire.
                                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_HIT, handleResponse(new Vector2(positionOnFire.x, positionOnFire.y)),
                                        true, new Pair("time", StringHelper.hashPlease("1", 1)));
                            }
                        }, true);

            }
        });


        // Stage, size and position come from data and the background image, so the fire matches
        // the phase art at any screen size.
        fireLeft.setStage(data.getLeftStage());
        fireLeft.sizeSelf(background.getImage());
        fireLeft.positionSelf(background);
        fireLeft.setImageTouch(Touchable.disabled);
        landscapeStageContentHolder.addActor(fireLeft);


        fireRight = new Fire(data.getFireStageNormalized(), false);
        fireRight.addClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Same flow as the left fire; only the hash argument, the fire used for the offset
                // and the hit target differ.
                final Vector2 positionOnFire = new Vector2(event.getTarget().getX() + x, event.getTarget().getY() + y);
                tube.shootTo(new Vector2(fireRight.getX() + positionOnFire.x, fireRight.getY() + positionOnFire.y),
                        new Runnable() {
                            @Override
                            public void run() {
                                HTTP.logResponseOnce();
                                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_HIT, handleResponse(new Vector2(positionOnFire.x, positionOnFire.y)),
                                        true, new Pair("time", StringHelper.hashPlease("1", 2)));
                            }
                        }, true);

            }
        });
        fireRight.setStage(data.getRightStage());
        fireRight.sizeSelf(background.getImage());
        fireRight.positionSelf(background);
        fireRight.setImageTouch(Touchable.disabled);
        landscapeStageContentHolder.addActor(fireRight);

        smokeOverlay = new SmokeOverlay();
        // The smoke covers the background image's size, centred horizontally and aligned to the
        // background's top edge. It is added before the vehicle and hose, so both are drawn above
        // it.
        smokeOverlay.setSize(background.getImage().getWidth(), background.getImage().getHeight());
        smokeOverlay.setPosition(background.getX() + background.getWidth() / 2 - smokeOverlay.getWidth() / 2, background.getTop() - smokeOverlay.getHeight());

        smokeOverlay.setPhase(data.getFireStageNormalized());
        landscapeStageContentHolder.addActor(smokeOverlay);

        landscapeStageContentHolder.addActor(vehicleImage);
        landscapeStageContentHolder.addActor(tube);
        // Returned to build so the info rows can be capped to the scene width.
        return background.getWidth();
    }


    /**
     * Pins two dark bands, each 15% of the content height, to the top and the bottom, and centres
     * a holder table on each for the show methods to fill. Example: a content holder 720 tall
     * gives bands 108 tall and holders 97.2 tall.
     */
    private void addInfos(float backgroundWidth) {
        Atlas atlas = Atlas.valueOf("TEAMFIRE_PH" + data.getFireStageNormalized());
        Image topBand = new Image(AssetHolder.getAtlasTexture("dark-gradient_bg", atlas.getPath()));
        topBand.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight() * 0.15f);
        ActorUtil.placeActor(topBand, landscapeStageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        landscapeStageContentHolder.addActor(topBand);

        Table infoHolder = new Table();
        infoHolder.setSize(topBand.getWidth() * 0.99f, topBand.getHeight() * 0.9f);
        ActorUtil.centerActor(infoHolder, topBand);
        landscapeStageContentHolder.addActor(infoHolder);
        showTopInfos(infoHolder, backgroundWidth);


        Image bottomBand = new Image(AssetHolder.getAtlasTexture("dark-gradient_bg", atlas.getPath()));
        bottomBand.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight() * 0.15f);
        ActorUtil.placeActor(bottomBand, landscapeStageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        landscapeStageContentHolder.addActor(bottomBand);

        Table bottomBandHolder = new Table();
        // Sized from the top band. Both bands have the same size, so this matches bottomBand, but
        // it keeps the full width instead of the 99% the top holder uses.
        bottomBandHolder.setSize(topBand.getWidth(), topBand.getHeight() * 0.9f);
        ActorUtil.centerActor(bottomBandHolder, bottomBand);
        landscapeStageContentHolder.addActor(bottomBandHolder);
        showBottomInfos(bottomBandHolder, backgroundWidth);
    }


    private void showBottomInfos(Table bottomBandHolder, float backGroundWidth) {
        Table holder = new Table();
        // Content is capped at the smaller of the scene width and 85% of the band. Example: a band
        // holder 1000 wide over a background 800 wide gives 800, so the text and water bar stay
        // over the image and the band's ends are left for the icons.
        holder.setSize(Math.min(backGroundWidth, bottomBandHolder.getWidth() * 0.85f), bottomBandHolder.getHeight());
        ActorUtil.centerActor(holder, bottomBandHolder);
        bottomBandHolder.addActor(holder);

        FitLabel info = new FitLabel("Ein Sprühstoß verbraucht " + data.getStrength() + " Liter Wasser", FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        info.setSize(holder.getWidth() * 0.35f, holder.getHeight());
        info.fitBest(1.25f);
        info.setAlignment(Align.left);
        holder.addActor(info);

        Table waterHolder = new Table();
        waterHolder.setSize(holder.getWidth() * 0.4f, holder.getHeight());
        holder.addActor(waterHolder);
        showWater(waterHolder);
        // Spreads the label and the water block over the capped width. The icons below are added
        // to the band holder after this call, so they are not part of the distribution.
        ActorUtil.distributeHorizontal(holder, holder.getChildren());
        Image rank = new Image(AtlasTexture.ICON_RANK.getAsRegion());
        // The rank and history icons each fit 7.5% of the band width and sit at its left and right
        // ends, outside the capped content; each tap opens its dialog.
        ImageScaler.fitImage(rank, bottomBandHolder.getWidth() * 0.075f, bottomBandHolder.getHeight());
        ActorUtil.placeActor(rank, bottomBandHolder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);

        rank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new TeamFireRankingDialog();
            }
        });
        bottomBandHolder.addActor(rank);

        Image waterHistory = new Image(AtlasTexture.ICON_WATER_HISTORY.getAsRegion());
        ImageScaler.fitImage(waterHistory, bottomBandHolder.getWidth() * 0.075f, bottomBandHolder.getHeight());
        ActorUtil.placeActor(waterHistory, bottomBandHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        waterHistory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new TeamFireHistoryDialog();
            }
        });
        bottomBandHolder.addActor(waterHistory);
    }

    private void showTopInfos(Table infoHolder, float backGroundWidth) {
        Table holder = new Table();
        // Same capping as the bottom band. Progress takes 30% and rewards 67.5% of the capped
        // width, and distributeHorizontal spreads the two.
        holder.setSize(Math.min(backGroundWidth, infoHolder.getWidth() * 0.85f), infoHolder.getHeight());
        ActorUtil.centerActor(holder, infoHolder);
        infoHolder.addActor(holder);

        Table progressHolder = new Table();
        progressHolder.setSize(holder.getWidth() * 0.3f, holder.getHeight());
        holder.addActor(progressHolder);
        showProgress(progressHolder);

        Table rewardHolder = new Table();
        rewardHolder.setSize(holder.getWidth() * 0.675f, holder.getHeight());
        holder.addActor(rewardHolder);
        showReward(rewardHolder);

        ActorUtil.distributeHorizontal(holder, holder.getChildren());

        // Stored in the field because every overlay positions its own back icon from it.
        back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, infoHolder.getWidth() * 0.075f, infoHolder.getHeight());
        ActorUtil.placeActor(back, infoHolder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        infoHolder.addActor(back);
        Image rewardIcon = new Image(AtlasTexture.ICON_WATER_REWARD.getAsRegion());
        ImageScaler.fitImage(rewardIcon, infoHolder.getWidth() * 0.075f, infoHolder.getHeight());
        ActorUtil.placeActor(rewardIcon, infoHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        rewardIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new LandscapeEventRewardsDialog(NetworkConstants.RequestType.TEAM_FIRE_REWARDS);
            }
        });
        infoHolder.addActor(rewardIcon);
    }

    /**
     * The water icon fills the upper 47.5% at the left, and the bar takes the rest of that row
     * minus a gap of 10% of the icon width. Example: holder 400 wide, icon 60 wide at x 0, bar
     * width 400 - 60 - 6 = 334. The power label is not placed, so it stays at the holder's origin
     * in the lower half.
     */
    private void showWater(Table waterHolder) {
        Image water = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(water, waterHolder.getWidth(), waterHolder.getHeight() * 0.475f);
        ActorUtil.placeActor(water, waterHolder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        waterHolder.addActor(water);

        waterBar = new ProgressBar(AtlasTexture.BAR_BEEF_BF.getAsRegion(), FrameType.BEEF_BAR_FRAME);
        waterBar.setFontColor(Color.WHITE);
        waterBar.setSize(waterHolder.getWidth() - water.getRight() - water.getWidth() * 0.1f, waterHolder.getHeight() * 0.475f);
        ActorUtil.placeActor(waterBar, waterHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        // Stored in waterBar so that updateData can refresh it after each shot or refill.
        waterBar.setProgress(data.getUserRemaining(), data.getUserMax(), true);
        waterHolder.addActor(waterBar);


        FitLabel info = new FitLabel("Löschkraft: Ø " + data.getExtinguish_power(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        info.setSize(waterHolder.getWidth(), waterHolder.getHeight() * 0.5f);
        info.fitBest(1.25f);
        info.setAlignment(Align.center);
        waterHolder.addActor(info);
    }

    /**
     * The heading takes the top 37.5%, and the bar, 50% of the height, goes directly below it.
     * remainingBar is kept for updateData.
     */
    private void showProgress(Table progressHolder) {
        FitLabel info = new FitLabel("Euer Löschfortschritt:", FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        info.setSize(progressHolder.getWidth(), progressHolder.getHeight() * 0.375f);
        info.setAlignment(Align.center);
        info.fitBest(1.25f);
        ActorUtil.placeActor(info, progressHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        progressHolder.addActor(info);

        remainingBar = new ProgressBar(AtlasTexture.BAR_BEEF_FF.getAsRegion(), FrameType.BEEF_BAR_FRAME);
        remainingBar.setFontColor(Color.WHITE);
        remainingBar.setSize(progressHolder.getWidth(), progressHolder.getHeight() * 0.5f);
        remainingBar.setProgress(data.getFireExtinguished(), data.getFireMax(), true);
        ActorUtil.centerBelow(remainingBar, progressHolder, info);
        progressHolder.addActor(remainingBar);
    }

    /**
     * The success overlay appears only when data is rewarded and the tutorial is not active, so
     * the tutorial takes priority.
     */
    private void checkRewarded() {
        if (data.isTutorial() || !data.isRewarded()) {
            if (rewardedHolder != null) {
                rewardedHolder.remove();
                rewardedHolder.setVisible(false);
                rewardedHolder.setTouchable(Touchable.disabled);
            }
            return;
        }

        if (rewardedHolder == null) {
            rewardedHolder = new Table();
            // Covers the whole content. Its full-size background image is hit before anything
            // under it, so taps do not reach the scene while it is shown.
            rewardedHolder.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
            landscapeStageContentHolder.addActor(rewardedHolder);
        } else {
            // Reused holder: its old children are dropped and it is added again, because reset's
            // clear detached it from the content holder.
            rewardedHolder.clearChildren();
            landscapeStageContentHolder.addActor(rewardedHolder);
        }
        Image background = new Image(AssetHolder.getColorRegion(new Color(170)));
        background.setSize(rewardedHolder.getWidth(), rewardedHolder.getHeight());
        rewardedHolder.addActor(background);

        Image backIcon = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        // The copied back icon keeps leaving the screen possible while the overlay covers the top
        // band's own icon.
        ImageScaler.fitImage(backIcon, back.getWidth(), back.getHeight());
        Vector2 backPos = ActorUtil.convertToCoordinatesOf(back, rewardedHolder, 0, 0);
        backIcon.setPosition(backPos.x, backPos.y);
        backIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        rewardedHolder.addActor(backIcon);

        Frame f = new Frame(FrameType.INSIDE_BRIGHT);
        // The frame is 60% wide and one third tall. Inside, the heading takes the top 25%, the
        // reward row takes 30% just under it with a gap of 5% of the row's height, and the button
        // gets the space left below.
        f.setSize(rewardedHolder.getWidth() * 0.6f, rewardedHolder.getHeight() / 3f);
        ActorUtil.centerActor(f, rewardedHolder);
        rewardedHolder.addActor(f);

        Table padding = f.getPaddingTable();

        FitLabel info = new FitLabel("Großbrand erfolgreich gelöscht", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        info.setSize(padding.getWidth(), padding.getHeight() * 0.25f);
        ActorUtil.placeActor(info, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        info.fitBest(1.25f);
        info.setAlignment(Align.center);
        padding.addActor(info);

        Table rewardHolder = new Table();
        rewardHolder.setSize(padding.getWidth(), padding.getHeight() * 0.3f);
        // Shows the previous round's rewards. showCurrencyRewards narrows the row to its content
        // first, so placing it CENTER afterwards centres the narrowed row.
        showCurrencyRewards(rewardHolder, data.getPreviousRewards());
        ActorUtil.placeActor(rewardHolder, padding, ActorUtil.Align.CENTER, info.getY() - rewardHolder.getHeight() * 1.05f);
        padding.addActor(rewardHolder);

        Button reward = new Button("Okay");
        reward.setSize(padding.getWidth() * 0.4f, ActorUtil.getPlaceBelowActor(rewardHolder, padding.getHeight() * 0.05f));
        ActorUtil.placeActor(reward, padding, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        reward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // handleResponse(true) merges the response's data field, and updateData then
                // decides from it whether this overlay stays.
                HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_REWARDSEEN, handleResponse(true), true);
            }
        });
        padding.addActor(reward);
        rewardedHolder.setVisible(true);
        rewardedHolder.setTouchable(Touchable.enabled);
    }

    /**
     * The tutorial overlay is shown whenever data reports the tutorial, and it hides the reward
     * overlay through checkRewarded's first condition.
     */
    private void checkTutorial() {
        if (!data.isTutorial()) {
            if (tutorialHolder != null) {
                tutorialHolder.remove();
                tutorialHolder.setVisible(false);
                tutorialHolder.setTouchable(Touchable.disabled);
            }
            return;
        }

        // Built only when the holder is null, which after reset means once per build. Later
        // updateData passes just add it again on top or remove it.
        if (tutorialHolder == null) {
            tutorialHolder = new Table();
            tutorialHolder.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
            landscapeStageContentHolder.addActor(tutorialHolder);
            Image background = new Image(AssetHolder.getColorRegion(new Color(170)));
            background.setSize(tutorialHolder.getWidth(), tutorialHolder.getHeight());
            tutorialHolder.addActor(background);

            Image backIcon = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
            ImageScaler.fitImage(backIcon, back.getWidth(), back.getHeight());
            Vector2 backPos = ActorUtil.convertToCoordinatesOf(back, tutorialHolder, 0, 0);
            backIcon.setPosition(backPos.x, backPos.y);
            backIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new MainMenuScreen();
                }
            });
            tutorialHolder.addActor(backIcon);

            Frame f = new Frame(FrameType.INSIDE_BRIGHT);
            f.setSize(tutorialHolder.getWidth() / 2f, tutorialHolder.getHeight() / 2f);
            ActorUtil.centerActor(f, tutorialHolder);
            tutorialHolder.addActor(f);

            Table padding = f.getPaddingTable();

            // Falls back to a fixed placeholder text when the tutorial string is empty.
            FitLabel info = new FitLabel(data.getTutorialString().isEmpty() ? "Hier sollte ein Text stehen. oO" : data.getTutorialString());
            info.setSize(padding.getWidth(), padding.getHeight() * 0.75f);
            ActorUtil.placeActor(info, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            info.fitBest(1.25f);
            info.setAlignment(Align.center);
            padding.addActor(info);

            Button message = new Button("Verstanden");
            message.setSize(padding.getWidth() * 0.5f, ActorUtil.getPlaceBelowActor(info, padding.getHeight() * 0.05f));
            ActorUtil.placeActor(message, padding, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            message.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Confirms the tutorial. The response's data field is merged and updateData
                    // reruns every check, so the overlay goes once data no longer reports the
                    // tutorial.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_TUTORIAL, handleResponse(true), true);
                }
            });
            padding.addActor(message);
        }
        landscapeStageContentHolder.addActor(tutorialHolder);
        tutorialHolder.setVisible(true);
        tutorialHolder.setTouchable(Touchable.enabled);
    }

    /**
     * The heading sits over the top 37.5% and the current-reward row fills the bottom 60%.
     * currentRewardsHolder is kept so that fillHolderWithRewards can redraw it after each
     * response.
     */
    private void showReward(Table rewardHolder) {
        FitLabel info = new FitLabel("Belohnung:", FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        info.setSize(rewardHolder.getWidth(), rewardHolder.getHeight() * 0.375f);
        info.setAlignment(Align.center);
        info.fitBest(1.25f);
        ActorUtil.placeActor(info, rewardHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        rewardHolder.addActor(info);

        currentRewardsHolder = new Table();
        currentRewardsHolder.setSize(rewardHolder.getWidth(), rewardHolder.getHeight() * 0.6f);
        ActorUtil.placeActor(currentRewardsHolder, rewardHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        rewardHolder.addActor(currentRewardsHolder);

        fillHolderWithRewards();
    }

    /**
     * Rebuilds the row into a fresh table so the previous narrowed width is not carried over, then
     * centres it in the holder.
     */
    private void fillHolderWithRewards() {
        currentRewardsHolder.clearChildren();
        Table stuff = new Table();
        stuff.setSize(currentRewardsHolder.getWidth(), currentRewardsHolder.getHeight());
        showCurrencyRewards(stuff, data.getCurrentRewards());
        ActorUtil.centerActor(stuff, currentRewardsHolder);
        currentRewardsHolder.addActor(stuff);
    }

    /**
     * Lays out label and icon pairs in two passes. First all six labels are made, fitted, cut to
     * their preferred width and added only to measure them; the width that remains becomes the
     * budget for the icons. Then the holder is emptied and only rewards above zero are added back,
     * each label followed by its icon. Null rewards leave the holder empty.
     */
    private void showCurrencyRewards(Table rewardHolder, TeamFireRewards rewards) {
        if (rewards == null) {
            return;
        }
        FitLabel creditsLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getCredits()) + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        // Each label starts at 15% of the row, is fitted, then shrunk to its preferred width. The
        // spaces around the text act as padding.
        creditsLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        creditsLabel.setAlignment(Align.right);
        creditsLabel.fitBest(1.1f);
        creditsLabel.setWidth(creditsLabel.getPrefWidth());
        rewardHolder.addActor(creditsLabel);

        FitLabel xpLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getXp()) + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        xpLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        xpLabel.setAlignment(Align.right);
        xpLabel.fitBest(1.1f);
        xpLabel.setWidth(xpLabel.getPrefWidth());
        rewardHolder.addActor(xpLabel);

        FitLabel medalsLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getMedals()) + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        medalsLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        medalsLabel.setAlignment(Align.right);
        medalsLabel.fitBest(1.1f);
        medalsLabel.setWidth(medalsLabel.getPrefWidth());
        rewardHolder.addActor(medalsLabel);

        FitLabel premiumLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getPremium()) + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        premiumLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        premiumLabel.setAlignment(Align.right);
        premiumLabel.fitBest(1.1f);
        premiumLabel.setWidth(premiumLabel.getPrefWidth());
        rewardHolder.addActor(premiumLabel);

        // Items and gifts are counts, shown with an x suffix.
        FitLabel itemsLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getItems()) + "x" + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        itemsLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        itemsLabel.setAlignment(Align.right);
        itemsLabel.fitBest(1.1f);
        itemsLabel.setWidth(itemsLabel.getPrefWidth());
        rewardHolder.addActor(itemsLabel);

        FitLabel giftsLabel = new FitLabel("  " + Numberformater.shortIt(rewards.getGifts()) + "x" + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
        giftsLabel.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
        giftsLabel.setAlignment(Align.right);
        giftsLabel.fitBest(1.1f);
        giftsLabel.setWidth(giftsLabel.getPrefWidth());
        rewardHolder.addActor(giftsLabel);


        // width left over for the icons once all labels are placed
        float width = rewardHolder.getWidth();
        for (Actor a : rewardHolder.getChildren()) {
            width -= a.getWidth();
        }

        // The labels were added only to be measured. Clearing here lets the next block add back
        // just the nonzero ones.
        rewardHolder.clearChildren();



        // Display order is credits, xp, premium, medals, gifts, items, whatever order the labels
        // were created in. Example: a row 600 wide with six labels of 60 leaves 240, so each icon
        // fits within 38.4 wide and 85% of the row height. All six labels count toward that budget
        // even when some values are zero.
        if (rewards.getCredits() > 0) {
            rewardHolder.addActor(creditsLabel);

            Image one = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
            ImageScaler.fitImage(one, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(one, rewardHolder);
            rewardHolder.addActor(one);
        }
        if (rewards.getXp() > 0) {
            rewardHolder.addActor(xpLabel);

            Image two = new Image(AtlasTexture.ICON_XP.getAsRegion());
            ImageScaler.fitImage(two, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(two, rewardHolder);
            rewardHolder.addActor(two);
        }

        if (rewards.getPremium() > 0) {
            rewardHolder.addActor(premiumLabel);

            Image three = new Image(AtlasTexture.ICON_PREMIUM.getAsRegion());
            ImageScaler.fitImage(three, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(three, rewardHolder);
            rewardHolder.addActor(three);
        }
        if (rewards.getMedals() > 0) {
            rewardHolder.addActor(medalsLabel);
            Image four = new Image(AtlasTexture.ICON_MEDAL.getAsRegion());
            ImageScaler.fitImage(four, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(four, rewardHolder);
            rewardHolder.addActor(four);
        }
        if (rewards.getGifts() > 0) {
            rewardHolder.addActor(giftsLabel);

            Image five = new Image(AtlasTexture.ICON_GIFT.getAsRegion());
            ImageScaler.fitImage(five, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(five, rewardHolder);
            rewardHolder.addActor(five);
        }
        if (rewards.getItems() > 0) {
            rewardHolder.addActor(itemsLabel);
            Image six = new Image(AtlasTexture.ICON_RANDOM.getAsRegion());
            ImageScaler.fitImage(six, width * 0.16f, rewardHolder.getHeight() * 0.85f);
            ActorUtil.centerActorVertical(six, rewardHolder);
            rewardHolder.addActor(six);
        }


        // The row shrinks to the summed width of its children before distributeHorizontal places
        // them, so it is exactly as wide as its content. Callers centre the narrowed row
        // afterwards.
        float sumWidth= 0;
        for(Actor a : rewardHolder.getChildren()){
            sumWidth += a.getWidth();
        }
        rewardHolder.setWidth(sumWidth);
        ActorUtil.distributeHorizontal(rewardHolder, rewardHolder.getChildren());
    }

    /**
     * Uses the same phase atlas as addScene and picks the region named after the phase, for
     * example phase 3 gives background_phase3 from TEAMFIRE_PH3.
     */
    private TextureRegion chooseBackground() {
        Atlas atlas = Atlas.valueOf("TEAMFIRE_PH" + data.getFireStageNormalized());
        return AssetHolder.getAtlasTexture("background_phase" + data.getFireStageNormalized(), atlas.getPath());
    }

    /**
     * The refill overlay shows when the remaining water cannot pay for one more shot. Example:
     * with strength 10 and 7 litres left it shows; with exactly 10 left it does not.
     */
    private void checkWater() {
        if (data.getUserRemaining() < data.getStrength()) {
            // Built at most once per build. countDownLabel is created inside through showTimer, so
            // the setSeconds call below always has a label when this branch is taken.
            if (refillHolder == null) {
                refillHolder = new Table();
                refillHolder.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
                landscapeStageContentHolder.addActor(refillHolder);
                Image background = new Image(AssetHolder.getColorRegion(new Color(170)));
                background.setSize(refillHolder.getWidth(), refillHolder.getHeight());
                refillHolder.addActor(background);

                Image backIcon = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
                ImageScaler.fitImage(backIcon, back.getWidth(), back.getHeight());
                Vector2 backPos = ActorUtil.convertToCoordinatesOf(back, refillHolder, 0, 0);
                backIcon.setPosition(backPos.x, backPos.y);
                backIcon.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new MainMenuScreen();
                    }
                });
                refillHolder.addActor(backIcon);

                Frame f = new Frame(FrameType.INSIDE_BRIGHT);
                f.setSize(refillHolder.getWidth() * 0.4f, refillHolder.getHeight() * 0.5f);
                ActorUtil.centerActor(f, refillHolder);
                refillHolder.addActor(f);

                Table padding = f.getPaddingTable();

                FitLabel info = new FitLabel("Dein Wassertank füllt sich mit der Zeit wieder auf. Oder kürze die Wartezeit sofort ab, um weiter zu löschen.");
                info.setSize(padding.getWidth(), padding.getHeight() * 0.3f);
                ActorUtil.placeActor(info, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
                info.fitBest(1.25f);
                info.setAlignment(Align.center);
                padding.addActor(info);

                Table timerHolder = new Table();
                timerHolder.setSize(padding.getWidth(), padding.getHeight() * 0.4f);
                ActorUtil.placeActor(timerHolder, padding, ActorUtil.Align.CENTER, info.getY() - timerHolder.getHeight());
                padding.addActor(timerHolder);

                showTimer(timerHolder);
                final Button pause = new Button("-i- Abkürzen", 10);
                pause.setSize(timerHolder.getWidth() * 0.45f, padding.getHeight() * 0.2f);
                pause.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // The ad button passes the current water cooldown as a string. closeAd
                        // below reloads and rebuilds the screen.
                        Main.getGameInstance().compatibilityBridge.playAd(10, String.valueOf(data.getWaterCooldown()));
                    }
                });
                padding.addActor(pause);

                // The ad shortcut is active only if no ad has been watched yet, data allows one
                // and the bridge reports an ad loaded. This is evaluated once, when the overlay is
                // built.
                pause.setActive(data.getAdWatched() == 0 && data.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
                ActorUtil.placeActor(pause, timerHolder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
                ActorUtil.centerBelow(pause, padding, timerHolder);


                // Premium purchase of a full tank, sent with the pair full=1.
                fillButton = new Button(data.getWaterFillPremium() + " -i- Auffüllen", 1);
                fillButton.setSize(timerHolder.getWidth() * 0.45f, padding.getHeight() * 0.2f);
                ActorUtil.placeActor(fillButton, timerHolder, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
                ActorUtil.centerBelow(fillButton, padding, timerHolder);
                fillButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        HTTP.logResponseOnce();
                        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_WATER_FILL_UP, new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object obj) {
                                super.response(response, requestType, obj);
                                // Only a response whose trigger equals teamBoss.refill fills the
                                // tank locally to the maximum. updateData then runs checkWater
                                // again, which hides the overlay once the remaining water is no
                                // longer below strength.
                                if (response.has("trigger") && response.getString("trigger").equals("teamBoss.refill")) {
                                    data.setUserRemaining(data.getUserMax());
                                    updateData(null);
                                }
                            }
                        }, true, new Pair("full", 1));
                    }
                });
                padding.addActor(fillButton);
            }
            // Runs on every pass while water is short, so the countdown follows the latest
            // cooldown from data even when the overlay already existed.
            countDownLabel.setSeconds(data.getCurrentWaterCooldown());
            landscapeStageContentHolder.addActor(refillHolder);
            refillHolder.setVisible(true);
            refillHolder.setTouchable(Touchable.enabled);
        } else {
            // Detached and disabled rather than discarded, so a later shortage reuses it until the
            // next reset.
            if (refillHolder != null) {
                refillHolder.remove();
                refillHolder.setVisible(false);
                refillHolder.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * A dark frame at 60% by 90% of the timer area holds a caption on top and the countdown in the
     * lower 60%. countDownLabel is stored so that checkWater can reset it.
     */
    private void showTimer(Table timerHolder) {
        Frame f = new Frame(FrameType.INSIDE_DARK);
        f.setSize(timerHolder.getWidth() * 0.6f, timerHolder.getHeight() * 0.9f);
        ActorUtil.centerActor(f, timerHolder);
        timerHolder.addActor(f);
        Table tableToUse = f.getPaddingTable();
        FitLabel text = new FitLabel("Tank wieder voll in:");
        text.setSize(tableToUse.getWidth(), tableToUse.getHeight() * 0.4f);
        ActorUtil.placeActor(text, tableToUse, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        text.defaultPlease();
        tableToUse.addActor(text);

        countDownLabel = new CountDownLabel(data.getCurrentWaterCooldown(), FontAsset.OPENSANS_32_BOLD.getStyle());
        countDownLabel.setFontScaleFaktor(1.5f);
        countDownLabel.setAlignment(Align.center);
        countDownLabel.setSize(tableToUse.getWidth(), tableToUse.getHeight() * 0.6f);
        countDownLabel.disableFontScaleRecalcPerTick();
        // When the countdown ends, the data is refetched without a rebuild, and updateData decides
        // through checkWater whether the overlay stays.
        countDownLabel.addFinishListener(new DoneListener() {
            @Override
            public void done() {
                reload(false);
            }
        });
        tableToUse.addActor(countDownLabel);
    }

    /**
     * Fills a frame with a water icon in the upper half and a litre label. With dynamic false the
     * label keeps the fixed 100 L text.
     */
    private void completeOption(Frame f, boolean dynamic) {
        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Table tableToUse = f.getPaddingTable();
        Image water = new Image(AtlasTexture.ICON_WATER.getAsRegion());
        ImageScaler.fitImage(water, tableToUse.getWidth(), tableToUse.getHeight() / 2);
        ActorUtil.placeActor(water, tableToUse, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        tableToUse.addActor(water);
        final FitLabel complete = new FitLabel("100 L", FontAsset.OPENSANS_32_BOLD.getStyle());
        complete.setSize(tableToUse.getWidth(), tableToUse.getHeight() / 2);
        complete.setAlignment(Align.center);
        complete.fitBest(1.25f);


        if (dynamic) {
            // refresh the missing amount about once per second
            complete.addAction(new Action() {
                // Starting at 1 means the first act call already exceeds 1 and sets the text;
                // after that it updates once more than a second has built up. Returning false
                // keeps the action attached. Example: max 100 with 35 remaining shows 65 L.
                float stateTime = 1.0f;

                @Override
                public boolean act(float delta) {
                    stateTime += delta;
                    if (stateTime > 1) {
                        stateTime = 0;
                        complete.setText((data.getUserMax() - data.getUserRemaining()) + " L");
                    }
                    return false;
                }
            });
        }
        tableToUse.addActor(complete);
    }

    /**
     * The phase-wait overlay shows while the stage cooldown is still running and the event is not
     * rewarded; a zero or negative cooldown hides it.
     */
    private void checkPhaseCooldown() {
        if (data.getCurrentStageCooldown() <= 0 || data.isRewarded()) {
            if (phaseCooldownHolder != null) {
                phaseCooldownHolder.remove();
                phaseCooldownHolder.setVisible(false);
                phaseCooldownHolder.setTouchable(Touchable.disabled);
            }
            return;
        }
        if (phaseCooldownHolder == null) {
            phaseCooldownHolder = new Table();
            phaseCooldownHolder.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
            landscapeStageContentHolder.addActor(phaseCooldownHolder);
            Image background = new Image(AssetHolder.getColorRegion(new Color(170)));
            background.setSize(phaseCooldownHolder.getWidth(), phaseCooldownHolder.getHeight());
            phaseCooldownHolder.addActor(background);

            Image backIcon = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
            ImageScaler.fitImage(backIcon, back.getWidth(), back.getHeight());
            Vector2 backPos = ActorUtil.convertToCoordinatesOf(back, phaseCooldownHolder, 0, 0);
            backIcon.setPosition(backPos.x, backPos.y);
            backIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new MainMenuScreen();
                }
            });
            phaseCooldownHolder.addActor(backIcon);


            Frame f = new Frame(FrameType.INSIDE_BRIGHT);
            f.setSize(phaseCooldownHolder.getWidth() / 2f, phaseCooldownHolder.getHeight() * 0.55f);
            ActorUtil.centerActor(f, phaseCooldownHolder);
            phaseCooldownHolder.addActor(f);

            Table padding = f.getPaddingTable();
            FitLabel text = new FitLabel(data.getStageText());
            text.setSize(padding.getWidth(), padding.getHeight() * 0.6f);
            ActorUtil.placeActor(text, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            text.fitBest(1.25f);
            text.setAlignment(Align.center);
            padding.addActor(text);

            Table progressHolder = new Table();
            progressHolder.setSize(padding.getWidth(), ActorUtil.getPlaceBelowActor(text, padding.getHeight() * 0.05f));
            ActorUtil.placeActor(progressHolder, padding, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            padding.addActor(progressHolder);


            // The bar gets elapsed and total time, where elapsed is the total minus what is left.
            // Example: stageCooldown 3600 with 600 left starts the bar at 3000 of 3600.
            TimeProgressBar bar = new TimeProgressBar(data.getStageCooldown() - data.getCurrentStageCooldown(), data.getStageCooldown());
            bar.setSize(progressHolder.getWidth(), progressHolder.getHeight() * 0.45f);
            progressHolder.addActor(bar);
            // At the end the data is refetched without a rebuild, and updateData reruns this check
            // with the new cooldown.
            bar.setDoneListener(new DoneListener() {
                @Override
                public void done() {
                    reload(false);
                }
            });

            // Skipping costs team premium. The button stays visible but is set inactive when data
            // says the player lacks the right to spend it.
            final Button pause = new Button(data.getPhaseCooldownSkipPremiumCost() + " -i- Starten", 5);
            pause.setSize(progressHolder.getWidth() * 0.6f, progressHolder.getHeight() * 0.45f);
            ActorUtil.centerActorHorizontal(pause, progressHolder);
            pause.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_SKIP_PHASE_COOLDOWN, handleResponse(true), true);
                }
            });

            if (!data.isRightToSpendTeamPremium()) {
                pause.setActive(false);
            }
            progressHolder.addActor(pause);
            ActorUtil.distributeVertical(progressHolder);
        }
        landscapeStageContentHolder.addActor(phaseCooldownHolder);
        phaseCooldownHolder.setVisible(true);
        phaseCooldownHolder.setTouchable(Touchable.enabled);
    }

    /**
     * Every overload ends in the two-argument version; a missing fire point is null and a missing
     * check flag is false.
     */
    private NetworkListenerAdapter handleResponse() {
        return handleResponse(false);
    }

    private NetworkListenerAdapter handleResponse(boolean check) {
        return handleResponse(null, check);
    }

    private NetworkListenerAdapter handleResponse(final Vector2 firePoint) {
        return handleResponse(firePoint, false);
    }

    /**
     * With check true the response's data field is merged, otherwise the whole response is. Hit
     * requests use the whole response, overlay actions use the data field. The outer data field is
     * named explicitly because the local variable shadows it.
     */
    private NetworkListenerAdapter handleResponse(final Vector2 firePoint, final boolean check) {
        return new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object obj) {
                super.response(response, requestType, obj);
                JsonValue data = check ? response.get("data") : response;
                TeamFireScreen.this.data.parseData(data);
                updateData(firePoint);
            }
        };
    }

    /**
     * Refreshes every live widget from data without a rebuild, so it relies on build having
     * created the bars, the fires and the smoke overlay. The fire point is null for background
     * shots, reloads and pushes, and is passed on as it is.
     */
    private void updateData(Vector2 firePoint) {
        remainingBar.setProgress(data.getFireExtinguished(), data.getFireMax(), true);
        waterBar.setProgress(data.getUserRemaining(), data.getUserMax(), true);
        fillHolderWithRewards();
        // getHitFire 1 means the left fire and 2 the right; any other value shows no hit.
        // hitDataUsed is called only after a hit has been handed to a fire.
        if (data.getHitFire() != 0) {
            if (data.getHitFire() == 1) {
                fireLeft.getHit(firePoint, data.getDamagedFire());
                data.hitDataUsed();
            } else if (data.getHitFire() == 2) {
                fireRight.getHit(firePoint, data.getDamagedFire());
                data.hitDataUsed();
            }
        }
        fireLeft.setStage(data.getLeftStage());
        fireRight.setStage(data.getRightStage());
        smokeOverlay.setPhase(data.getFireStageNormalized());
        // Same check order as build, so the overlays keep the same stacking.
        checkWater();
        checkPhaseCooldown();
        checkRewarded();
        checkTutorial();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void closeAd() {
        // After an ad the screen reloads and rebuilds completely.
        reload(true);

    }

    /**
     * A screen left is never shown again, so its listener goes; the next TeamFireScreen registers
     * its own in build.
     */
    @Override
    public void hide() {
        Events.TEAM_FIRE_DATA.clear();
        registered = false;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }

    /**
     * Kinds sent in obj[1] of TEAM_FIRE_DATA pushes. The listener in registerForEvent maps each
     * kind to a data setter or a full reload.
     */
    public enum Refresh {
        TEAM_BOSS_REMAINING, TEAM_BOSS_RELOAD, TEAM_BOSS_LEFT_FIRE, TEAM_BOSS_RIGHT_FIRE;
    }
}
