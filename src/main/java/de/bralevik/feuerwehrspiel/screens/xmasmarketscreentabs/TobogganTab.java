/*
 * Runs a Christmas toboggan tab that asks the server for its state, draws it as a header, a snow
 * progress bar, a water and reward panel, a manpower panel and three action buttons, and redraws
 * after every server answer. init sends the view request, and a response carrying "data" is parsed
 * into the shared data field, then the tab is built, shown and event handlers are registered.
 * Every button request, every finished countdown and every refresh event sends a request, replaces
 * data with the answer and calls build again. build clears all children and re-creates them,
 * reassigning waterView and fire so that the water event and checkWater always work on the widgets
 * of the latest build.
 */
package de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmastoboggan.XmasTobogganTabData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.xmas.xmastobbogantab.RewardView;
import de.bralevik.feuerwehrspiel.ui.xmas.xmastobbogantab.XmasTobboganWaterView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class TobogganTab extends ScreenTab implements DoneListener {
    /**
     * Latest server state. It is replaced whole by each response that has "data"; only the water
     * event changes it in place.
     */
    private XmasTobogganTabData data;
    /**
     * Guards registerForEvent so a repeated init does not register the two event handlers a second
     * time.
     */
    private boolean registered = false;
    /**
     * Water widget of the most recent build; the water event handler updates this one instead of
     * rebuilding.
     */
    private XmasTobboganWaterView waterView;
    /**
     * Fire button of the most recent build, kept as a field so checkWater can disable it from the
     * water event.
     */
    private Button fire;
    /**
     * Set only from init's response, and only when the key is present, so refresh and button
     * responses never change it; it starts false.
     */
    private boolean canWatchAd;

    public TobogganTab(TabScreen parent) {
        super(parent, "Rodelbahn");

    }

    /**
     * Without "data" in the response nothing is built or registered, and the tab stays empty.
     */
    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object additionalData) {
                super.response(jsonValue, type, additionalData);
                if (jsonValue.has("can_watch_xmas_snow")) {
                    canWatchAd = jsonValue.getBoolean("can_watch_xmas_snow");
                }

                if (jsonValue.has("data")) {
                    data = new XmasTobogganTabData(jsonValue.get("data"));
                    // Help is read only from this first view response, not from later refreshes.
                    help = JsonParser.checkHelp(jsonValue, false);
                    // build comes before show so the tab has content when shown, and registration
                    // comes last because both handlers read data and waterView.
                    build();
                    show();
                    registerForEvent();
                }
            }
        }, true);
    }

    /**
     * Registers handlers for two team events: one reloads everything from the server, the other
     * adds water locally without a request.
     */
    private void registerForEvent() {
        if (registered) return;

        Events.TEAM_TOBOGGAN_REFRESH.register(new ParamRunnable() {
            @Override
            public void run(Object... args) {
                LogControl.log("event", "refresh");
                refresh();
            }
        });

        Events.TEAM_TOBOGGAN_WATER.register(new ParamRunnable() {
            @Override
            public void run(Object... args) {
                // The first event argument must be an Integer water delta, or the cast fails.
                LogControl.log("event", "water: " + (Integer) args[0]);

                // The delta is added to the stored amount, e.g. water 3 and an event with 2 give
                // 5, which is pushed to the current waterView.
                data.setWater(data.getWater() + ((Integer) args[0]));
                waterView.updateWater(data.getWater());

                // checkWater can only turn the fire button off; it is turned back on only when a
                // later build creates a new button.
                checkWater();
            }
        });

        registered = true;
    }

    /**
     * Disables fire when water is below the need or a cooldown is running, e.g. water 4 with need
     * 5 disables it, and so does water 6 with a cooldown of 30. It needs fire to exist, so it runs
     * only after showButton.
     */
    private void checkWater() {
        if (data.getWater() < data.getWaterNeed() || data.getCooldown() > 0) {
            fire.setActive(false);
        }
    }

    /**
     * Rebuilds the whole tab from data at the size of the parent's tab content table; every
     * response handler calls it again.
     */
    @Override
    public void build() {
        super.build();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        // Removing old children first keeps repeated builds from stacking a second set of widgets
        // on top.
        clearChildren();

        FramedImage head = new FramedImage(AtlasTexture.XMAS_TOBBOGAN_HEADER.getAsRegion());
        // The header is fitted into the full width and 32.5% of the tab height, then pinned to the
        // top center.
        head.fit(getWidth(), getHeight() * 0.325f);
        ActorUtil.placeActor(head, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(head);

        // The cooldown overlay is drawn on the header itself, so it covers only that area.
        if (data.getCooldown() > 0) {
            showCooldown(head);
        }

        Table contentTable = new Table();
        // The content area takes 98.5% of the space below the header, e.g. a header at y 600 gives
        // a height of 591, which leaves a small gap under the header.
        contentTable.setSize(getWidth(), head.getY() * 0.985f);
        ActorUtil.placeActor(contentTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(contentTable);

        addContent(contentTable);
    }

    /**
     * Covers the header with a colored backdrop holding a countdown, the server's cooldown text
     * and a premium skip button. The countdown reports to done() when it ends, which triggers a
     * refresh.
     */
    private void showCooldown(Table head) {
        Table cdTable = new Table();
        cdTable.setSize(head.getWidth(), head.getHeight());
        cdTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(170))));
        head.addActor(cdTable);

        Table mainTable = new Table();
        // The inner table is 90% of the backdrop in each direction and centered, which leaves a
        // margin all round.
        mainTable.setSize(cdTable.getWidth() * 0.9f, cdTable.getHeight() * 0.9f);
        ActorUtil.centerActor(mainTable, cdTable);
        cdTable.addActor(mainTable);

        CountDownLabel cdLabel = new CountDownLabel(data.getCooldown(), FontAsset.OPENSANS_32_BOLD.getStyle());
        cdLabel.setSize(mainTable.getWidth() * 0.4f, mainTable.getHeight() * 0.175f);
        ActorUtil.centerActorHorizontal(cdLabel, mainTable);
        cdLabel.setAlignment(Align.center);
        cdLabel.addFinishListener(this);
        mainTable.addActor(cdLabel);

        FitLabel info = new FitLabel(data.getCd_text(), FontAsset.OPENSANS_32_BOLD.getStyle());
        info.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.475f);
        info.fitBest(1.2f);
        info.setAlignment(Align.center);
        mainTable.addActor(info);

        // The label puts the server's premium price in front of the text.
        Button done = new Button(data.getCdPremium() + " -i- Beenden", 5);
        done.setSize(mainTable.getWidth() * 0.5f, mainTable.getHeight() * 0.25f);
        ActorUtil.centerActorHorizontal(done, mainTable);
        done.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Asks the server to skip the cooldown; a response with "data" replaces the state
                // and rebuilds, which drops the overlay if the new cooldown is zero.
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_SKIP_COOLDOWN, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object additionalData) {
                        super.response(jsonValue, type, additionalData);
                        if (jsonValue.has("data")) {
                            data = new XmasTobogganTabData(jsonValue.get("data"));
                            build();
                        }
                    }
                }, true);
            }
        });
        mainTable.addActor(done);

        // The three children take 17.5%, 47.5% and 25% of the height, and the remaining 10% is
        // spread between them.
        ActorUtil.distributeVertical(mainTable);
    }

    /**
     * Stacks the content from the top: title with stage, snow progress bar, water and reward
     * panel, manpower panel, and a button row that fills what is left at the bottom. Each block is
     * positioned from the y of the one above, so the order of these steps matters.
     */
    private void addContent(Table contentTable) {
        //progressbar
        FitLabel contentTitle = new FitLabel("Schnee aufgeschüttet", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        contentTitle.setSize(contentTable.getWidth() * 0.5f, contentTable.getHeight() * 0.09f);
        contentTitle.fitBest(1.25f, false);
        // Shrinking the title to its preferred width lets the stage label start right at its right
        // edge.
        contentTitle.setWidth(contentTitle.getPrefWidth());
        ActorUtil.placeActor(contentTitle, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentTitle.setAlignment(Align.center);
        contentTable.addActor(contentTitle);

        FitLabel stageLabel = new FitLabel(" (" + data.getStage() + ")");
        // The stage label gets the width left to the right of the title and is pinned to the top
        // right.
        stageLabel.setSize(contentTable.getWidth() - contentTitle.getRight(), contentTable.getHeight() * 0.09f);
        stageLabel.fitBest(1.1f, false);
        ActorUtil.placeActor(stageLabel, contentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        stageLabel.setAlignment(Align.left);
        contentTable.addActor(stageLabel);

        ProgressBar progressBar = new ProgressBar(AtlasTexture.BAR_BEEF_BF.getAsRegion(), FrameType.LOCATION_FRAME);
        progressBar.setFontColor(Color.WHITE);
        progressBar.useFontAsset(FontAsset.OPENSANS_32_BOLD_SHADOW);
        progressBar.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.09f);
        // The bar sits under the title with a gap of 5% of the bar's own height.
        ActorUtil.placeActor(progressBar, contentTable, ActorUtil.Align.CENTER, contentTitle.getY() - progressBar.getHeight() * 1.05f);
        progressBar.setProgress(data.getCurrent(), data.getNeeded(), true);
        contentTable.addActor(progressBar);

        //water and rewards
        Table gemtopiaTable = new Table();
        gemtopiaTable.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.325f);
        // This panel is 32.5% of the content height, placed under the progress bar with the same
        // 5% gap.
        ActorUtil.placeActor(gemtopiaTable, contentTable, ActorUtil.Align.CENTER, progressBar.getY() - gemtopiaTable.getHeight() - progressBar.getHeight() * 0.05f);
        contentTable.addActor(gemtopiaTable);

        showWaterAndReward(gemtopiaTable);

        //manpower

        Table manPowerTable = new Table();
        manPowerTable.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.3f);
        ActorUtil.placeActor(manPowerTable, contentTable, ActorUtil.Align.CENTER, gemtopiaTable.getY() - manPowerTable.getHeight()
                - progressBar.getHeight() * 0.05f);
        contentTable.addActor(manPowerTable);

        showManPower(manPowerTable);

        //Buttons
        Table buttonTable = new Table();
        // The button row gets the height left below the manpower panel, minus the gap.
        buttonTable.setSize(contentTable.getWidth(), ActorUtil.getPlaceBelowActor(manPowerTable, progressBar.getHeight() * 0.05f));
        ActorUtil.placeActor(buttonTable, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentTable.addActor(buttonTable);

        showButton(buttonTable);


    }

    /**
     * The water view takes 22.5% of the width and the reward view 72.5%; the remaining 5% is
     * spread by distributeHorizontal.
     */
    private void showWaterAndReward(Table gemtopiaTable) {
        waterView = new XmasTobboganWaterView(data.getWater());
        waterView.setSize(gemtopiaTable.getWidth() * 0.225f, gemtopiaTable.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(waterView, gemtopiaTable);
        gemtopiaTable.addActor(waterView);

        RewardView rewardView = new RewardView(data.getRewards());
        rewardView.setSize(gemtopiaTable.getWidth() * 0.725f, gemtopiaTable.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(rewardView, gemtopiaTable);
        gemtopiaTable.addActor(rewardView);

        ActorUtil.distributeHorizontal(gemtopiaTable);

    }

    /**
     * Shows a title, a manpower bar at the bottom and, between them, either a regeneration
     * countdown or the server's manpower description.
     */
    private void showManPower(Table manPowerTable) {
        FitLabel content = new FitLabel("Deine Arbeitskraft", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        content.setSize(manPowerTable.getWidth(), manPowerTable.getHeight() * 0.275f);
        content.fitBest(1.25f, false);
        ActorUtil.placeActor(content, manPowerTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.setAlignment(Align.center);
        manPowerTable.addActor(content);

        //ProgressBar
        ProgressBar progressBar = new ProgressBar(AtlasTexture.BAR_BEEF_ORANGE.getAsRegion(), FrameType.LOCATION_FRAME);
        progressBar.setFontColor(Color.WHITE);
        progressBar.useFontAsset(FontAsset.OPENSANS_32_BOLD_SHADOW);
        progressBar.setSize(manPowerTable.getWidth(), manPowerTable.getHeight() * 0.3f);
        ActorUtil.placeActor(progressBar, manPowerTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        progressBar.setProgress(data.getManpower(), data.getManpowerMax(), false);
        manPowerTable.addActor(progressBar);

        // The countdown appears only while regeneration is running and manpower is below the
        // maximum; otherwise the description fills the same slot.
        if (data.getManpowerCD() > 0 && data.getManpower() < data.getManpowerMax()) {
            // The countdown starts one unit above the cooldown the server reported.
            CountDownLabel timer = new CountDownLabel(data.getManpowerCD() + 1);
            timer.setFontScaleFaktor(1.1f);
            timer.setFrameString("(+1 Arbeitskraft in -t-)");
            timer.setSize(manPowerTable.getWidth(), ActorUtil.getVerticalPlaceBetween(content, progressBar, manPowerTable.getHeight() * 0.025f));
            ActorUtil.placeActor(timer, manPowerTable, ActorUtil.Align.CENTER, content, progressBar);
            timer.setAlignment(Align.center);
            // When the timer ends, done() reloads the state so the new manpower comes from the
            // server.
            timer.addFinishListener(this);
            manPowerTable.addActor(timer);
        } else {
            FitLabel manPowerDescription = new FitLabel(data.getManpowerDescription());
            manPowerDescription.setSize(manPowerTable.getWidth(), ActorUtil.getVerticalPlaceBetween(content, progressBar, manPowerTable.getHeight() * 0.025f));
            manPowerDescription.fitBest(1.1f);
            ActorUtil.placeActor(manPowerDescription, manPowerTable, ActorUtil.Align.CENTER, content, progressBar);
            manPowerDescription.setAlignment(Align.center);
            manPowerTable.addActor(manPowerDescription);
        }


    }

    /**
     * Builds three buttons, each 30% wide and 80% of the row height, spread evenly: refill, ad
     * shortcut and fire.
     */
    private void showButton(Table buttonTable) {
        Button refill = new Button(data.getRefillPremium() + " -i- auffüllen", 1);
        refill.setSize(buttonTable.getWidth() * 0.3f, buttonTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(refill, buttonTable);
        refill.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Buys a manpower refill; the response replaces the state and rebuilds the tab.
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_MANPOWER, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object additionalData) {
                        super.response(jsonValue, type, additionalData);
                        if (jsonValue.has("data")) {
                            data = new XmasTobogganTabData(jsonValue.get("data"));
                            build();
                        }
                    }
                }, true);
            }
        });
        buttonTable.addActor(refill);

        // Refill is disabled once manpower is at or above the maximum.
        if (data.getManpower() >= data.getManpowerMax()) {
            refill.setActive(false);
        }

        Button onClear = new Button("-i- Abkürzen", 10);
        onClear.setSize(buttonTable.getWidth() * 0.3f, buttonTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(onClear, buttonTable);
        onClear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Only starts the ad and handles no response here; the state does not change until
                // a later event or refresh.
                Main.getGameInstance().compatibilityBridge.playAd(4, Integer.toString(data.getEndtime()));
            }
        });
        buttonTable.addActor(onClear);
        // Enabled only if the server allowed it at init and an ad is loaded at the moment of this
        // build; it is not checked again until the next build.
        onClear.setActive(canWatchAd && Main.getGameInstance().compatibilityBridge.isAdLoaded());

        // With too little manpower the label shows the premium price; both variants send the same
        // hit request.
        if (data.getManpower() < data.getManpowerNeed()) {
            fire = new Button(data.getFirePremium() + "-i- Kanone abfeuern", 1);
        } else {
            fire = new Button("Kanone abfeuern");
        }

        fire.setSize(buttonTable.getWidth() * 0.3f, buttonTable.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(fire, buttonTable);
        fire.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_HIT, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object additionalData) {
                        super.response(jsonValue, type, additionalData);
                        if (jsonValue.has("data")) {
                            data = new XmasTobogganTabData(jsonValue.get("data"));
                            build();
                        }
                    }
                }, true);
            }
        });
        buttonTable.addActor(fire);

        // Runs after fire is created, because checkWater dereferences it.
        checkWater();

        ActorUtil.distributeHorizontal(buttonTable);
    }

    /**
     * Reloads the view like init but only replaces data and rebuilds; canWatchAd, help, show and
     * event registration are left alone.
     */
    private void refresh() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object additionalData) {
                super.response(jsonValue, type, additionalData);
                if (jsonValue.has("data")) {
                    data = new XmasTobogganTabData(jsonValue.get("data"));
                    build();
                }
            }
        }, true);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_SNOW.getAsRegion();
    }

    /**
     * Called by both countdown labels when they finish, and reloads the tab from the server.
     */
    @Override
    public void done() {
        refresh();
    }
}
