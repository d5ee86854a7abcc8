/*
 * Runs an Easter hunting event screen. It fetches the hunting state over HTTP and, once a response
 * with a "hunting" object arrives, passes itself to the game instance as the new screen. build
 * lays out a clipped field scene and two info strips: the top strip shows stage progress and a
 * reward preview, the bottom strip holds the weapon slots. A click on the field fires the active
 * weapon through SplashCalculator. Socket events, registered once, update progress, cooldowns and
 * refills or trigger a reload. Overlays for tutorial, last rewards or stage cooldown cover the
 * scene until the server answers a confirm request with "norender". huntingData is shared state
 * that each load or reload replaces; build and the socket handler read it, so it must be set
 * before either runs.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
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
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.datacontainer.easter.hunting.HuntingData;
import de.bralevik.feuerwehrspiel.datacontainer.easter.hunting.WeaponData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.easter.HuntingRefresh;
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
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.HotAirBalloon;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.HuntingArea;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.SplashAnimation;
import de.bralevik.feuerwehrspiel.ui.bunnyhunting.WeaponSlot;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeEventRewardsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.bunnyhuntingscreen.BunnyHuntingHistoryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.bunnyhuntingscreen.BunnyHuntingRankingDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.BunnyHuntingServerLink;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.SplashCalculator;

public class BunnyHuntingScreen extends LandscapeScreen implements DoneListener {

    /**
     * Assigned only in the HTTP callbacks of load and reload and stays null until the first
     * "hunting" response; every layout method and the socket handler read it.
     */
    private HuntingData huntingData;
    /**
     * Full-size overlay table for the tutorial, reward or cooldown panel; kept so checkInterrupts
     * can remove the previous one before deciding again.
     */
    private Table interruptLayer;
    /**
     * Container in the top strip whose children fillHolderWithRewards clears and rebuilds.
     */
    private Table currentRewardsHolder;
    /**
     * Back icon of the top strip, assigned in showTopInfos; every overlay copies its size and
     * stage position, so the top strip must be built before any overlay.
     */
    private Image back;
    /**
     * Rebuilt on every build in the order of huntingData.getWeapons(); shoot, the refill event and
     * the cooldown events all search this list.
     */
    private Array<WeaponSlot> weaponSlots = new Array<>();
    /**
     * Replaced on every build; CHASED socket events update whichever bar the latest build created.
     */
    private ProgressBar progressBar;
    /**
     * Guards the event registration, because build runs again after every reload and would
     * otherwise add a further EASTER_HUNTING_UPDATE listener each time.
     */
    private boolean registered = false;
    /**
     * Passed on to SplashCalculator with every shot.
     */
    private BunnyHuntingServerLink serverLink;

    public BunnyHuntingScreen() {
        // load is started before serverLink is assigned; serverLink is read only inside shoot, on
        // a click.
        load();
        this.serverLink = new BunnyHuntingServerLink();
    }

    private void load() {
        HTTP.logResponseOnce();
        // Requests the view endpoint of the current hunting request type; the final true argument
        // is passed as given.
        HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getView(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object passThrough) {
                super.response(jsonValue, requestType, passThrough);
                // Only a response containing "hunting" parses the data and shows the screen; any
                // other response leaves the screen unshown apart from the adapter's own handling.
                if (jsonValue.has("hunting")) {
                    ready();
                    huntingData = new HuntingData(jsonValue.get("hunting"));
                    Main.getGameInstance().newScreen(BunnyHuntingScreen.this);
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        // Resets SplashCalculator state on every build, including the rebuilds triggered by
        // reload.
        SplashCalculator.reset();

        // Starts each build from an empty content holder, dropping the old scene, strips and
        // overlay before they are laid out again.
        landscapeStageContentHolder.clearChildren();

        if (!registered) {
            Events.EASTER_HUNTING_UPDATE.register(new ParamRunnable() {
                @Override
                public void run(Object... args) {
                    handleSocketData(args);
                }
            });
            registered = true;
        }

        // addScene returns the scene's width; the value is handed on under the name sceneHeight
        // and caps the width of both info strips.
        float sceneHeight = addScene();
        addInfos(sceneHeight);

        // Runs last so any overlay is added above the scene and strips and can copy the already
        // placed back icon.
        checkInterrupts();
    }

    /**
     * args[1] selects the kind of update and args[0] carries its payload, whose type depends on
     * the kind; calls with fewer than two arguments or another second-argument type are ignored.
     */
    private void handleSocketData(Object[] args) {
        if (args.length >= 2 && args[1] instanceof HuntingRefresh) {
            switch ((HuntingRefresh) args[1]) {
                case INSTANCE:
                    // The server sends its instance hash; if it differs from the loaded data's
                    // hash, the player is sent to the main menu by constructing MainMenuScreen.
                    if (!args[0].equals(huntingData.getHash())) {
                        new MainMenuScreen();
                    }
                    break;
                case REFRESH:
                    // The payload is unboxed as a boolean, and the data is reloaded only when it
                    // is true; a payload that is not a Boolean makes the cast throw.
                    if ((boolean) args[0]) {
                        reload();
                    }
                    break;
                case CHASED:
                    // Stores the new chased count and animates the bar toward it against the stage
                    // target, for example 12 of 20.
                    huntingData.getStageData().setCurrentChased((Integer) args[0]);
                    progressBar.setProgress(huntingData.getStageData().getCurrentChased(), huntingData.getStageData().getTargetChase(), true);
                    break;
                case REFILL:
                    // args[0] is a weapon id compared with equals; the first matching slot is
                    // refilled and becomes the only active slot, and an unknown id changes
                    // nothing.
                    WeaponSlot refilledWeapon = null;
                    for (WeaponSlot weaponSlot : weaponSlots) {
                        if (weaponSlot.getWeaponId().equals(args[0])) {
                            refilledWeapon = weaponSlot;
                            break;
                        }
                    }
                    if (refilledWeapon != null) {
                        deactiveAllSlots();
                        refilledWeapon.refill();
                        refilledWeapon.activate();
                    }
                    break;
                case SMALL_COOLDOWN:
                    // The three cooldown kinds map to the fixed slot ids "0", "1" and "2".
                    updateWeaponCooldown("0", (Integer) args[0]);
                    break;
                case MEDIUM_COOLDOWN:
                    updateWeaponCooldown("1", (Integer) args[0]);
                    break;
                case BIG_COOLDOWN:
                    updateWeaponCooldown("2", (Integer) args[0]);
                    break;
            }
        }
    }

    /**
     * Passes the cooldown value to the first slot with the given id; if no slot matches, nothing
     * changes.
     */
    private void updateWeaponCooldown(String weaponId, int args) {
        for (WeaponSlot weaponSlot : weaponSlots) {
            if (weaponSlot.getWeaponId().equals(weaponId)) {
                weaponSlot.updateCooldown(args);
                break;
            }
        }
    }


    /**
     * Repeats the view request with an "inst" parameter holding the current hash, so huntingData
     * must already be set. A "hunting" response replaces the data and rebuilds the whole screen in
     * place through build rather than through newScreen.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getView(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object passThrough) {
                super.response(jsonValue, requestType, passThrough);
                if (jsonValue.has("hunting")) {
                    huntingData = new HuntingData(jsonValue.get("hunting"));
                    build();
                }
            }
        }, true, new Pair<>("inst", huntingData.getHash()));
    }

    /**
     * Shows at most one overlay, with priority tutorial, then rewards, then stage cooldown. Each
     * confirm handler clears its flag and calls this method again, so the next pending overlay
     * follows; with tutorial and rewarded both set, the tutorial shows first and the rewards after
     * it is confirmed.
     */
    private void checkInterrupts() {
        if (interruptLayer != null) {
            interruptLayer.remove();
        }

        if (huntingData.isTutorial() || huntingData.isStageCooldown() || huntingData.isRewarded()) {
            this.interruptLayer = new Table();
            // The overlay spans the whole content holder and is added last, so it covers and
            // blocks the scene beneath it.
            this.interruptLayer.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
            landscapeStageContentHolder.addActor(this.interruptLayer);

            if (huntingData.isTutorial()) {
                showTutorial();
            } else if (huntingData.isRewarded()) {
                showLastRewards();
            } else if (huntingData.isStageCooldown()) {
                showStageCooldown();
            }
        }
    }

    private void showTutorial() {
        // Dim backdrop over the whole overlay.
        Image dim = new Image(AssetHolder.getColorRegion(new Color(170)));
        dim.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(dim);

        Image back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        // Sized and placed from the top-strip back icon so the copy sits exactly over it and the
        // way back to the menu stays reachable while the overlay covers the strip.
        ImageScaler.fitImage(back, this.back.getWidth(), this.back.getHeight());
        Vector2 pos = ActorUtil.convertToCoordinatesOf(this.back, interruptLayer, 0, 0);
        back.setPosition(pos.x, pos.y);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        interruptLayer.addActor(back);

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT);
        // Centered frame of half the overlay's width and height.
        frame.setSize(interruptLayer.getWidth() / 2f, interruptLayer.getHeight() / 2f);
        ActorUtil.centerActor(frame, interruptLayer);
        interruptLayer.addActor(frame);
        Table holder = frame.getPaddingTable();

        // Falls back to a fixed placeholder text when the server sends an empty tutorial text.
        FitLabel infoLabel = new FitLabel(huntingData.getTutorialText().isEmpty() ? "Hier sollte ein Text stehen. oO" : huntingData.getTutorialText());
        infoLabel.setSize(holder.getWidth(), holder.getHeight() * 0.75f);
        ActorUtil.placeActor(infoLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoLabel.fitBest(1.25f);
        infoLabel.setAlignment(Align.center);
        holder.addActor(infoLabel);

        Button ok = new Button("Verstanden");
        // The button's height is taken from the space ActorUtil.getPlaceBelowActor reports below
        // the label, with a gap of 5% of the holder height passed in.
        ok.setSize(holder.getWidth() * 0.5f, ActorUtil.getPlaceBelowActor(infoLabel, holder.getHeight() * 0.05f));
        ActorUtil.placeActor(ok, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Confirms the tutorial; only a response with "norender" clears the flag locally
                // and re-runs checkInterrupts, so a failed or different response leaves the
                // overlay in place.
                HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getTutorialConfirm(), new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object passThrough) {
                        super.response(jsonValue, requestType, passThrough);

                        if (jsonValue.has("norender")) {
                            huntingData.setTutorial(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });
        holder.addActor(ok);
    }

    /**
     * Same overlay layout as the tutorial, with a countdown bar and a skip button that costs
     * premium currency.
     */
    private void showStageCooldown() {
        Image dim = new Image(AssetHolder.getColorRegion(new Color(170)));
        dim.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(dim);

        Image back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, this.back.getWidth(), this.back.getHeight());
        Vector2 pos = ActorUtil.convertToCoordinatesOf(this.back, interruptLayer, 0, 0);
        back.setPosition(pos.x, pos.y);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        interruptLayer.addActor(back);

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT);
        frame.setSize(interruptLayer.getWidth() / 2f, interruptLayer.getHeight() / 2f);
        ActorUtil.centerActor(frame, interruptLayer);
        interruptLayer.addActor(frame);
        Table holder = frame.getPaddingTable();

        FitLabel infoLabel = new FitLabel(huntingData.getStageCooldownData().getText().isEmpty() ? "Hier sollte ein Text stehen. oO" : huntingData.getStageCooldownData().getText());
        // The label takes the top 55% of the frame, leaving room for the bar and the button.
        infoLabel.setSize(holder.getWidth(), holder.getHeight() * 0.55f);
        ActorUtil.placeActor(infoLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoLabel.fitBest(1.25f);
        infoLabel.setAlignment(Align.center);
        holder.addActor(infoLabel);

        // The bar starts at cooldown minus the remaining gap between getCurrentCooldown and server
        // time, truncated to int; with a cooldown of 3600 and a gap of 600, it starts at 3000 of
        // 3600.
        TimeProgressBar timeProgressBar = new TimeProgressBar(huntingData.getStageCooldownData().getCooldown() - (int) (huntingData.getStageCooldownData().getCurrentCooldown() - DeltaDistributor.getServerTime()),
                huntingData.getStageCooldownData().getCooldown(),
                TimeLabel.Format.SIMPLE);
        timeProgressBar.setSize(holder.getWidth() * 0.8f, holder.getHeight() * 0.125f);
        // Placed directly below the label by subtracting its own height from the label's y.
        ActorUtil.placeActor(timeProgressBar, holder, ActorUtil.Align.CENTER, infoLabel.getY() - timeProgressBar.getHeight());
        // When the bar runs out, done() is called and the screen reloads.
        timeProgressBar.setDoneListener(this);
        holder.addActor(timeProgressBar);

        Button ok = new Button(huntingData.getStageCooldownData().getPremium() + "-i- Starten", 5);
        // The button's height is three quarters of the space under the bar, measured from the
        // bar's y after placement.
        ok.setSize(holder.getWidth() * 0.5f, timeProgressBar.getY() * 0.75f);
        ActorUtil.centerActorHorizontal(ok, holder);
        ActorUtil.centerBelow(ok, holder, timeProgressBar);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Requests a paid skip; only a "norender" response clears the cooldown flag and
                // re-runs checkInterrupts.
                HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getStagecooldownSkip(), new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object passThrough) {
                        super.response(jsonValue, requestType, passThrough);

                        if (jsonValue.has("norender")) {
                            huntingData.setStageCooldown(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });
        // When the data disallows skipping, the button is set inactive but keeps its listener.
        if (!huntingData.getStageCooldownData().isAllowedToSkip()) {
            ok.setActive(false);
        }
        holder.addActor(ok);
    }

    private void showLastRewards() {
        Image dim = new Image(AssetHolder.getColorRegion(new Color(170)));
        dim.setSize(interruptLayer.getWidth(), interruptLayer.getHeight());
        interruptLayer.addActor(dim);

        Image back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, this.back.getWidth(), this.back.getHeight());
        Vector2 pos = ActorUtil.convertToCoordinatesOf(this.back, interruptLayer, 0, 0);
        back.setPosition(pos.x, pos.y);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        interruptLayer.addActor(back);

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT);
        // Frame is 65% of the overlay's width, wider than the other panels, to fit the reward row.
        frame.setSize(interruptLayer.getWidth() * 0.65f, interruptLayer.getHeight() / 2f);
        ActorUtil.centerActor(frame, interruptLayer);
        interruptLayer.addActor(frame);
        Table holder = frame.getPaddingTable();

        RewardData lastRewards = huntingData.getLastRewards();

        // Uses the last rewards' info text in a gold-yellow bold style, with the same placeholder
        // fallback.
        FitLabel infoLabel = new FitLabel(lastRewards.getInfoText().isEmpty() ? "Hier sollte ein Text stehen. oO" : lastRewards.getInfoText(),
                FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        infoLabel.setSize(holder.getWidth(), holder.getHeight() * 0.25f);
        ActorUtil.placeActor(infoLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoLabel.fitBest(1.25f);
        infoLabel.setAlignment(Align.center);
        holder.addActor(infoLabel);

        Button ok = new Button("Weiter geht's!");
        ok.setSize(holder.getWidth() * 0.375f, holder.getHeight() * 0.225f);
        // Bottom offset is 20% of the button's own height.
        ActorUtil.placeActor(ok, holder, ActorUtil.Align.CENTER, ok.getHeight() * 0.2f);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Marks the rewards as seen; a "norender" response clears the flag and re-runs
                // checkInterrupts.
                HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getRewardsSeen(), new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType requestType, Object passThrough) {
                        super.response(jsonValue, requestType, passThrough);

                        if (jsonValue.has("norender")) {
                            huntingData.setRewarded(false);
                            checkInterrupts();
                        }
                    }
                }, true);
            }
        });
        holder.addActor(ok);

        Table rewardHolder = new Table();
        rewardHolder.setSize(holder.getWidth(), holder.getHeight() * 0.175f);
        ActorUtil.centerVerticalBetween(rewardHolder, ok, infoLabel);
        // showRewards shrinks rewardHolder to the width of its row before it is centered in the
        // frame.
        showRewards(rewardHolder, lastRewards);
        ActorUtil.centerActor(rewardHolder, holder);
        holder.addActor(rewardHolder);

    }

    private float addScene() {
        // Fits the event's "field" image to the content holder and clips children to its bounds.
        FramedImage scene = new FramedImage(AssetHolder.getAtlasTexture("field", HuntingInformation.getInstance().getAtlas().getPath()));
        scene.fit(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight());
        ActorUtil.centerActor(scene, landscapeStageContentHolder);
        scene.setClip(true);
        landscapeStageContentHolder.addActor(scene);

        HuntingArea huntingArea = new HuntingArea();
        // The hunting band is the full image width and 47.5% of its height, placed 21.5% of the
        // image height above the scene's bottom.
        huntingArea.setSize(scene.getImage().getWidth(), scene.getImage().getHeight() * 0.475f);
        ActorUtil.placeActor(huntingArea, scene, ActorUtil.Align.CENTER, scene.getImage().getHeight() * 0.215f);
        // Not touchable, so clicks on the band reach the image's click listener below.
        huntingArea.setTouchable(Touchable.disabled);
        scene.addActor(huntingArea);

        scene.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The local click point is converted to stage coordinates before it is passed to
                // shoot along with the hunting area's scale.
                Vector2 absoluteClickPosition = scene.localToStageCoordinates(new Vector2(x, y));

                SplashAnimation splashAnimation = shoot(absoluteClickPosition, huntingArea.getScale());

                if (splashAnimation != null) {
                    // A successful shot's animation is attached to the scene, which clips it.
                    splashAnimation.setParent(scene);
                }
            }
        });

        Table holder = new Table();
        holder.setSize(scene.getImage().getWidth(), scene.getImage().getHeight() * 0.16f);
        // Places the balloon strip at the scene height minus 1.45 times the strip height; for a
        // 1000-high scene the strip is 160 high and sits at y 768.
        ActorUtil.placeActor(holder, scene, ActorUtil.Align.CENTER, scene.getHeight() - holder.getHeight() * 1.45f);
        scene.addActor(holder);
        new HotAirBalloon(holder);

        // Returns the width, not the height.
        return scene.getWidth();
    }

    /**
     * Fires only the first active slot; the loop stops there even when that slot returns no weapon
     * data. Returns null when no slot is active or the slot yields nothing.
     */
    private SplashAnimation shoot(Vector2 absoluteClickPosition, float scale) {
        SplashAnimation splashAnimation = null;

        for (WeaponSlot weaponSlot : weaponSlots) {
            if (weaponSlot.isActive()) {
                WeaponData weaponData = weaponSlot.shoot();

                if (weaponData != null) {
                    splashAnimation = SplashCalculator.getInstance().shoot(weaponData, absoluteClickPosition, scale, this.serverLink);
                }

                break;
            }
        }

        return splashAnimation;
    }

    /**
     * Adds a gradient strip at the top and bottom, each 15% of the holder's height, and over each
     * a table 90% as high for the content.
     */
    private void addInfos(float sceneHeight) {
        Image top = new Image(AssetHolder.getAtlasTexture("dark-gradient_bg", HuntingInformation.getInstance().getAtlas().getPath()));
        top.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight() * 0.15f);
        ActorUtil.placeActor(top, landscapeStageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        landscapeStageContentHolder.addActor(top);

        Table topInfoHolder = new Table();
        topInfoHolder.setSize(top.getWidth() * 0.99f, top.getHeight() * 0.9f);
        ActorUtil.centerActor(topInfoHolder, top);
        landscapeStageContentHolder.addActor(topInfoHolder);
        showTopInfos(topInfoHolder, sceneHeight);

        Image bottom = new Image(AssetHolder.getAtlasTexture("dark-gradient_bg", HuntingInformation.getInstance().getAtlas().getPath()));
        bottom.setSize(landscapeStageContentHolder.getWidth(), landscapeStageContentHolder.getHeight() * 0.15f);
        ActorUtil.placeActor(bottom, landscapeStageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        landscapeStageContentHolder.addActor(bottom);

        Table bottomInfoHolder = new Table();
        // Uses the top strip's width, which equals the bottom strip's width since both are set to
        // the holder's width.
        bottomInfoHolder.setSize(top.getWidth(), top.getHeight() * 0.9f);
        ActorUtil.centerActor(bottomInfoHolder, bottom);
        landscapeStageContentHolder.addActor(bottomInfoHolder);
        showBottomInfos(bottomInfoHolder, sceneHeight);
    }

    /**
     * The weapons row starts as wide as the scene and 160% of the strip height, so it rises above
     * the bottom strip.
     */
    private void showBottomInfos(Table holder, float sceneHeight) {
        Table weaponsHolder = new Table();
        weaponsHolder.setSize(sceneHeight, holder.getHeight() * 1.60f);

        // Cleared first so a rebuild does not keep slots from the previous layout.
        weaponSlots.clear();
        float summedWeaponSlotsWidth = 0;
        for (WeaponData weaponData : huntingData.getWeapons()) {
            WeaponSlot weaponSlot = new WeaponSlot(weaponData);
            weaponSlot.setSize(weaponsHolder.getWidth(), weaponsHolder.getHeight());
            weaponsHolder.addActor(weaponSlot);
            summedWeaponSlotsWidth += weaponSlot.getWidth();
            weaponSlots.add(weaponSlot);

            // Clicking a slot makes it the only active slot.
            weaponSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    deactiveAllSlots();
                    weaponSlot.activate();
                }
            });
        }
        // Activates the first non-empty slot; if every slot is empty, none is active and clicks on
        // the field shoot nothing.
        deactiveAllSlots();
        for (WeaponSlot weaponSlot : weaponSlots) {
            if (!weaponSlot.empty()) {
                weaponSlot.activate();
                break;
            }
        }
        // The row is resized to 1.8 times the summed slot widths; three slots 100 wide give 540,
        // and the slots are then spread across it.
        weaponsHolder.setWidth(summedWeaponSlotsWidth * 1.8f);
        ActorUtil.placeActor(weaponsHolder, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        holder.addActor(weaponsHolder);
        ActorUtil.distributeHorizontal(weaponsHolder, false, weaponsHolder.getChildren());

        Image rankIcon = new Image(AtlasTexture.ICON_RANK.getAsRegion());
        ImageScaler.fitImage(rankIcon, holder.getWidth() * 0.075f, holder.getHeight());
        // Ranking icon at the left edge, up to 7.5% of the strip width.
        ActorUtil.placeActor(rankIcon, holder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        rankIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new BunnyHuntingRankingDialog();
            }
        });
        holder.addActor(rankIcon);

        Image history = new Image(AtlasTexture.ICON_WATER_HISTORY.getAsRegion());
        ImageScaler.fitImage(history, holder.getWidth() * 0.075f, holder.getHeight());
        // History icon at the right edge, the same size as the ranking icon.
        ActorUtil.placeActor(history, holder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        history.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new BunnyHuntingHistoryDialog();
            }
        });
        holder.addActor(history);

    }

    private void deactiveAllSlots() {
        for (WeaponSlot weaponSlot : weaponSlots) {
            weaponSlot.deactivate();
        }
    }

    private void showTopInfos(Table holder, float sceneHeight) {
        Table infoHolder = new Table();
        // The info area is the smaller of the scene width and 85% of the strip width, split 30%
        // progress and 67.5% rewards before both are spread horizontally.
        infoHolder.setSize(Math.min(sceneHeight, holder.getWidth() * 0.85f), holder.getHeight());
        ActorUtil.centerActor(infoHolder, holder);
        holder.addActor(infoHolder);

        Table progressHolder = new Table();
        progressHolder.setSize(infoHolder.getWidth() * 0.3f, infoHolder.getHeight());
        infoHolder.addActor(progressHolder);
        showProgress(progressHolder);

        Table rewardsHolder = new Table();
        rewardsHolder.setSize(infoHolder.getWidth() * 0.675f, infoHolder.getHeight());
        infoHolder.addActor(rewardsHolder);
        showReward(rewardsHolder);

        ActorUtil.distributeHorizontal(infoHolder, infoHolder.getChildren());

        // Assigns the back field that the overlays later copy; clicking it opens the main menu.
        back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, holder.getWidth() * 0.075f, holder.getHeight());
        ActorUtil.placeActor(back, holder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new MainMenuScreen();
            }
        });
        holder.addActor(back);

        Image rewards = new Image(AtlasTexture.EASTER_HUNTING_REWARDS_ICON.getAsRegion());
        ImageScaler.fitImage(rewards, holder.getWidth() * 0.075f, holder.getHeight());
        ActorUtil.placeActor(rewards, holder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        rewards.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the rewards dialog for the current hunting request type's rewards
                // endpoint.
                new LandscapeEventRewardsDialog(HuntingInformation.getInstance().getRequestType().getRewards());
            }
        });
        holder.addActor(rewards);
    }

    private void showReward(Table holder) {
        // The stage preview's info text sits in the top 37.5% in gold; the reward row fills the
        // bottom 60%.
        FitLabel label = new FitLabel(huntingData.getStageData().getRewardPreview().getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.GOLD));
        label.setSize(holder.getWidth(), holder.getHeight() * 0.375f);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        ActorUtil.placeActor(label, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        holder.addActor(label);

        currentRewardsHolder = new Table();
        currentRewardsHolder.setSize(holder.getWidth(), holder.getHeight() * 0.6f);
        ActorUtil.placeActor(currentRewardsHolder, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        holder.addActor(currentRewardsHolder);

        fillHolderWithRewards();
    }

    /**
     * Replaces the row with a fresh table sized to the container; it is centered after showRewards
     * has narrowed it.
     */
    private void fillHolderWithRewards() {
        currentRewardsHolder.clearChildren();
        Table holder = new Table();
        holder.setSize(currentRewardsHolder.getWidth(), currentRewardsHolder.getHeight());
        showRewards(holder, huntingData.getStageData().getRewardPreview());
        ActorUtil.centerActor(holder, currentRewardsHolder);
        currentRewardsHolder.addActor(holder);
    }

    /**
     * A null rewardData draws nothing. Each reward adds a right-aligned amount label, padded with
     * two spaces and shrunk to its preferred width, and an icon fitted to 85% of the height. The
     * holder's width becomes the sum of these widths; two rewards with a 40 label and a 60 icon
     * each give 200.
     */
    private void showRewards(Table rewardHolder, RewardData rewardData) {
        if (rewardData != null) {
            float rewardHolderWidth = 0;
            for (JsonValue reward : rewardData.getRewards()) {
                // The completeness check goes through the current stage's reward preview for
                // whichever rewardData is passed; rewards that fail it are skipped, and if all
                // fail the holder width becomes 0.
                if (huntingData.getStageData().getRewardPreview().rewardHasAllNeededData(reward)) {
                    FitLabel amount = new FitLabel("  " + reward.getString("amount") + "  ", FontAsset.OPENSANS_32_BOLD.getStyle());
                    amount.setSize(rewardHolder.getWidth() * 0.15f, rewardHolder.getHeight());
                    amount.setAlignment(Align.right);
                    amount.fitBest(1.10f, false);
                    amount.setWidth(amount.getPrefWidth());
                    rewardHolder.addActor(amount);

                    Image image = new Image(AssetHolder.getAtlasTexture(reward.getString("image")));
                    ImageScaler.fitImage(image, rewardHolder.getWidth(), rewardHolder.getHeight() * 0.85f);
                    ActorUtil.centerActorVertical(image, rewardHolder);
                    rewardHolder.addActor(image);

                    rewardHolderWidth += amount.getWidth() + image.getWidth();
                }
            }
            rewardHolder.setWidth(rewardHolderWidth);
            ActorUtil.distributeHorizontal(rewardHolder, rewardHolder.getChildren());
        }
    }

    private void showProgress(Table holder) {
        // The stage title fills the top half; the bar, 40% high, sits below it.
        FitLabel label = new FitLabel(huntingData.getStageData().getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        label.setSize(holder.getWidth(), holder.getHeight() * 0.5f);
        ActorUtil.placeActor(label, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.2f);
        holder.addActor(label);

        progressBar = new ProgressBar();
        progressBar.setSize(holder.getWidth(), holder.getHeight() * 0.4f);
        ActorUtil.centerActorHorizontal(progressBar, holder);
        ActorUtil.centerBelow(progressBar, holder, label);
        // The bar starts from the stage's chased count against its target, the same values CHASED
        // events update later.
        progressBar.setProgress(huntingData.getStageData().getCurrentChased(), huntingData.getStageData().getTargetChase(), true);
        holder.addActor(progressBar);
    }

    /**
     * Called by the stage-cooldown bar when its time runs out; reload fetches fresh data and
     * rebuilds the screen.
     */
    @Override
    public void done() {
        // its in fact a stage cooldown
        reload();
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
