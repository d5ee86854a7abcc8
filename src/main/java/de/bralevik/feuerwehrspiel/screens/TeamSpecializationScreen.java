/*
 * Shows the team training screen, built from the server's TEAMTRAINING_VIEW data: a grid of
 * specializations to pick from when none is chosen yet, otherwise the active one with its training
 * controls. The constructor's load request parses the response into specializationData, checks
 * help and then hands the screen to the game instance. Every later action (start, finish, switch,
 * timer end, ad close) sends its own request, replaces specializationData with the parsed response
 * and calls build again. amountToTrain is shared between the TRAININGAMOUNT_CHANGED event handler
 * and the start button, which reads it at click time.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecialization;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.AutoCenterTable;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.changespecializationdialog.SpecializationProgressView;
import de.bralevik.feuerwehrspiel.ui.dialog.ChangeSpecializationDialog;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class TeamSpecializationScreen extends Screen implements DoneListener, ValueListener {


    /**
     * Replaced wholesale by each server response and read by every build step; it is null until
     * the first response, so build must not run before load's callback has filled it.
     */
    private TeamSpecializationData specializationData;

    //Training
    private int amountToTrain = 0;

    public TeamSpecializationScreen() {
        super(true);
        locationName = "Trainingslager";
        load();
    }

    /**
     * Unlike reload, this also runs the help check and passes the screen to newScreen instead of
     * calling build directly, so it is meant for the first display only.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                super.response(result, requestType, sessionToken);

                // Parsing happens before newScreen so the data is already present once the screen
                // is shown.
                specializationData = JsonParser.parseTeamSpecializationData(result);

                JsonParser.checkHelp(result, true);

                Main.getGameInstance().newScreen(TeamSpecializationScreen.this);
            }
        }, true);
    }


    /**
     * Rebuilds the current screen in place from fresh data; used after an ad is closed.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                super.response(result, requestType, sessionToken);

                specializationData = JsonParser.parseTeamSpecializationData(result);

                build();
            }
        }, true);
    }

    @Override
    public void build() {
        // Each response handler calls build again, so clearing first keeps old widgets from
        // stacking under the new ones.
        screenContentHolder.clearChildren();

        //Background
        Frame f = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        f.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(f);

        Table table = f.getPaddingTable();

        // The server's "chosen" flag alone decides between the training view and the chooser grid.
        if (specializationData.isChoosen()) {
            showTraining(table);
        } else {
            showChoosing(table);
        }

    }

    /**
     * Shows the active specialization with its training and a button to change the specialization
     */
    private void showTraining(Table table) {
        //Top table -> Active training description
        Table activeDescriptionTable = new Table();
        // The top 82.5% holds the active specialization; separator, question label and change
        // button share the remaining strip below it.
        activeDescriptionTable.setSize(table.getWidth(), table.getHeight() * 0.825f);
        ActorUtil.placeActor(activeDescriptionTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(activeDescriptionTable);
        addActiveSpeci(activeDescriptionTable);

        Image weakSep = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        weakSep.setSize(table.getWidth(), table.getHeight() * .005f);
        // The separator sits two of its own heights below the bottom edge of the description
        // table, leaving a small gap.
        ActorUtil.placeActor(weakSep, table, ActorUtil.Align.CENTER, activeDescriptionTable.getY() - weakSep.getHeight() * 2f);
        table.addActor(weakSep);

        //Label
        FitLabel changeLabel = new FitLabel("Spezialisierung wechseln?", FontAsset.OPENSANS_32_BOLD.getStyle());
        changeLabel.setSize(table.getWidth(), table.getHeight() * .05f);
        ActorUtil.placeActor(changeLabel, table, ActorUtil.Align.CENTER, weakSep.getY() - changeLabel.getHeight() * 1.4f);
        changeLabel.setAlignment(Align.center);
        changeLabel.fitBest(1.5f);
        table.addActor(changeLabel);

        //Bottom table -> Button
        Button changeButton = new Button("Wechseln");
        // Button height comes from the space left under the label: with the label's y at 100, the
        // button is 77.5 high and anchored to the bottom.
        changeButton.setSize(table.getWidth() * .4f, changeLabel.getY() * .775f);
        ActorUtil.placeActor(changeButton, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        changeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The dialog gets this screen as its listener; a choice made there arrives in
                // changed, which sends the switch request.
                new ChangeSpecializationDialog(specializationData, TeamSpecializationScreen.this);
            }
        });
        table.addActor(changeButton);
    }

    private void addActiveSpeci(Table table) {
        TeamSpecialization active = specializationData.getActiveSpecialization();

        // Without an active specialization the top area stays empty, while the separator and
        // change button are still drawn.
        if (active == null) {
            return;
        }


        //Title
        AutoCenterTable title = new AutoCenterTable();
        title.setSize(table.getWidth(), table.getHeight() * 0.075f);
        table.addActor(title);

        FitLabel titleLabel = new FitLabel(active.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        titleLabel.setSize(title.getWidth() * .6f, title.getHeight());
        titleLabel.fitBest(1.5f);

        // The leading spaces keep the stage apart from the name when the two labels are centred
        // together.
        FitLabel stageLabel = new FitLabel("  " + active.getStage(), FontAsset.OPENSANS_32_BOLD.getStyle());
        stageLabel.setSize(title.getWidth() * .4f, title.getHeight());
        stageLabel.fitBest(1.5f);

        title.addLabels(titleLabel, stageLabel);
        ActorUtil.placeActor(title, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        //Image
        FramedImage img = new FramedImage(active.getImage());
        // Every element below the image is stacked by taking the previous element's y minus its
        // own height, so the order of these blocks sets the layout.
        img.fit(table.getWidth(), table.getHeight() * 0.475f);
        ActorUtil.placeActor(img, table, ActorUtil.Align.CENTER, title.getY() - img.getHeight());
        table.addActor(img);

        ToolTip tip = new ToolTip(active.getDescription(), img);

        //Training description
        FitLabel descLabel = new FitLabel(active.getTrainingDescription());
        descLabel.setSize(img.getWidth(), table.getHeight() * 0.1f);
        ActorUtil.placeActor(descLabel, table, ActorUtil.Align.CENTER, img.getY() - descLabel.getHeight());
        descLabel.setAlignment(Align.center);
        descLabel.fitBest(1.0f);
        table.addActor(descLabel);

        //TodayLeft label
        FitLabel dayLeftLabel = new FitLabel("Heute übrig: " + active.getTodayLeft(), FontAsset.OPENSANS_32_BOLD.getStyle(Color.ORANGE));
        dayLeftLabel.setSize(img.getWidth(), table.getHeight() * 0.075f);
        ActorUtil.placeActor(dayLeftLabel, table, ActorUtil.Align.CENTER, descLabel.getY() - dayLeftLabel.getHeight());
        dayLeftLabel.setAlignment(Align.center);
        dayLeftLabel.fitBest(1.25f);
        table.addActor(dayLeftLabel);

        //Progress bar
        SpecializationProgressView pb = new SpecializationProgressView(active.getCount(), active.getTodayLeft(), active.isRunning());
        pb.setSize(img.getWidth(), table.getHeight() * 0.1f);
        ActorUtil.placeActor(pb, table, ActorUtil.Align.CENTER, dayLeftLabel.getY() - pb.getHeight());
        table.addActor(pb);

        if (active.isRunning()) {

            //Time progress bar
            TimeProgressBar timeBar = new TimeProgressBar(active.getEndtime() - active.getStarttime() - (active.getEndtime() - (int) DeltaDistributor.getServerTime()), active.getEndtime() - active.getStarttime());
            timeBar.setSize(img.getWidth(), table.getHeight() * 0.05f);
            ActorUtil.placeActor(timeBar, table, ActorUtil.Align.CENTER, pb.getY() - timeBar.getHeight() * 1.125f);
            // When the bar runs out, done() fetches the view again and rebuilds, switching to the
            // non-running layout if the server agrees.
            timeBar.setDoneListener(this);
            table.addActor(timeBar);

            //Buttons
            Table buttonTable = new Table();
            buttonTable.setSize(table.getWidth(), table.getHeight() * 0.09f);
            table.addActor(buttonTable);
            ActorUtil.centerActorHorizontal(buttonTable, table);
            ActorUtil.centerBelow(buttonTable, table, timeBar);

            //Ad button
            if (!Main.getGameInstance().tutorialActive()) {
                Button adButton = new Button("-i- Abkürzen", 10);
                adButton.setSize(buttonTable.getWidth() * 0.45f, buttonTable.getHeight());
                ActorUtil.centerActorVertical(adButton, buttonTable);
                adButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Main.getGameInstance().compatibilityBridge.playAd(9, String.valueOf(active.getId()));
                    }
                });
                buttonTable.addActor(adButton);
                // Evaluated once per build: enabled only if no ad was watched for this run, the
                // server allows it and an ad is loaded; closeAd later reloads to pick up the new
                // state.
                adButton.setActive(active.getAdWatched() == 0 && specializationData.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
            }
            //Premium button
            Button premiumButton = new Button(active.getEndPrice() + " -i- Beenden", 1);
            premiumButton.setSize(buttonTable.getWidth() * 0.45f, buttonTable.getHeight());
            ActorUtil.centerActorVertical(premiumButton, buttonTable);
            premiumButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Ends the running training for the shown price; the response's data replaces
                    // the current state and the screen is rebuilt.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_FINISH, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                            super.response(result, requestType, sessionToken);
                            specializationData = JsonParser.parseTeamSpecializationData(result);
                            build();

                        }
                    }, true);
                }
            });
            buttonTable.addActor(premiumButton);
            ActorUtil.distributeHorizontal(buttonTable);

            //Refreshes the shown finish price once per second
            premiumButton.addAction(new Action() {
                private float stateTime = 0.0f;
                private int price = 0;

                @Override
                public boolean act(float delta) {
                    stateTime += delta;
                    if (stateTime > 1.0f) {
                        // Subtracting instead of resetting keeps the one-second cadence: an
                        // accumulated 1.02 leaves 0.02 toward the next tick.
                        stateTime -= 1.0f;

                        int newPrice = active.getEndPrice();
                        // The cached price starts at 0, so the first tick relabels the button
                        // unless the end price is 0; later ticks relabel only on a change.
                        if (price != newPrice) {
                            price = newPrice;
                            premiumButton.transform(price + " -i- Beenden", 1);
                        }
                    }

                    return false;
                }
            });
        } else {

            //Time label
            AutoCenterTable durationTable = new AutoCenterTable();
            durationTable.setSize(table.getWidth(), table.getHeight() * .05f);
            table.addActor(durationTable);

            FitLabel durationLabel = new FitLabel("Dauer: ");
            durationLabel.setSize(durationTable.getWidth() * .5f, durationTable.getHeight());
            durationLabel.fitBest(1.25f);

            // Shows the duration for a single unit until the amount event updates it.
            TimeLabel durationTimeLabel = new TimeLabel(active.getDuration(), FontAsset.OPENSANS_32_BOLD.getStyle());
            durationTimeLabel.setFontScaleFaktor(1.25f);
            durationTimeLabel.setSize(durationTable.getWidth() * .5f, durationTable.getHeight());

            durationTable.addLabels(durationLabel, durationTimeLabel);
            ActorUtil.placeActor(durationTable, table, ActorUtil.Align.CENTER, pb.getY() - durationTable.getHeight() * 1.125f);

            //Start Button
            Button start = new Button("Trainieren");
            start.setSize(table.getWidth() * .4f, table.getHeight() * .09f);
            ActorUtil.centerActorHorizontal(start, table);
            ActorUtil.centerBelow(start, table, durationTable);
            start.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_START, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                            super.response(result, requestType, sessionToken);

                            specializationData = JsonParser.parseTeamSpecializationData(result);
                            build();
                        }
                    }, true,
                            new Pair<>("count", amountToTrain));
                }
            });
            table.addActor(start);

            // params[0] must be an Integer amount. Example: amount 3 with a 600 s duration shows
            // 1800 s and uses startPremium[2]; amount 0 shows 600 s and uses startPremium[0]. A
            // positive premium widens the button to half the table width and adds the price,
            // otherwise it returns to 40%.
            Events.TRAININGAMOUNT_CHANGED.register(new ParamRunnable() {
                @Override
                public void run(Object... params) {
                    int i = (Integer) params[0];

                    amountToTrain = i;

                    // The duration is read from the current specializationData, not the captured
                    // one, so it reflects the latest server response.
                    durationTimeLabel.setSeconds(specializationData.getActiveSpecialization().getDuration() * Math.max(1, i));
                    int premium = specializationData.getStartPremium()[Math.max(0, i - 1)];
                    if (premium > 0) {
                        start.transform(premium + " -i- Trainieren", 1, table.getWidth() * .5f, start.getHeight());
                    } else {
                        start.transform("Trainieren", 0, table.getWidth() * .4f, start.getHeight());
                    }

                }
            });
        }
    }

    /**
     * Each specialization that is not active gets a container one third of the table's width, and
     * the containers are then spread horizontally across the table.
     */
    private void addInactiveSpecies(Table table) {
        for (TeamSpecialization ts : specializationData.getSpecializations()) {

            if (ts.isActive()) {
                continue;
            }

            Table container = new Table();
            container.setSize(table.getWidth() * 0.33f, table.getHeight());
            table.addActor(container);

            showInactiveSpecialization(container, ts);
        }

        ActorUtil.distributeHorizontal(table, false, table.getChildren());
    }

    /**
     * Same card layout as showChooseable, but the button sends the switch request itself with the
     * specialization's id as "type" and rebuilds from the response.
     */
    private void showInactiveSpecialization(final Table parent, final TeamSpecialization specialization) {
        Frame f = new Frame(FrameType.INSIDE_DARK, parent);
        Table table = f.getPaddingTable();

        //Title
        FitLabel title = new FitLabel(specialization.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(table.getWidth(), table.getHeight() * 0.15f);
        ActorUtil.placeActor(title, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        table.addActor(title);

        //Button
        Button button = new Button("50 -i- Wechseln", 1);
        button.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(button, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_SWITCH, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                        super.response(result, requestType, sessionToken);
                        specializationData = JsonParser.parseTeamSpecializationData(result);
                        build();

                    }
                }, true,
                        new Pair<>("type", specialization.getId()));
            }
        });
        table.addActor(button);

        //Image
        FramedImage img = new FramedImage(specialization.getImage());

        // The image gets 90% of the height left between title and button: with a height of 200,
        // title 30 and button 50, that is (200 − 80) × 0.9 = 108.
        img.fit(table.getWidth(), (table.getHeight() - (title.getHeight() + button.getHeight())) * .9f);
        ActorUtil.placeActor(img, table, ActorUtil.Align.CENTER, title, button);
        table.addActor(img);

        ToolTip tip = new ToolTip(specialization.getDescription(), img);

    }


    /**
     * Shows the description of the specializations, title of the specializations and a table holding the four specializations to select from
     */
    private void showChoosing(Table table) {
        //Description label
        FitLabel descriptionLabel = new FitLabel(specializationData.getDescription());
        descriptionLabel.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(descriptionLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.1f);
        table.addActor(descriptionLabel);

        //Title label
        FitLabel titleLabel = new FitLabel(specializationData.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        titleLabel.setSize(table.getWidth(), table.getHeight() * 0.075f);
        ActorUtil.placeActor(titleLabel, table, ActorUtil.Align.CENTER, descriptionLabel.getY() - titleLabel.getHeight());
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.25f);
        table.addActor(titleLabel);

        //Specialization table
        Table specializationTable = new Table();
        // y is measured from the bottom, so 97.5% of the title's y fills the space beneath the
        // title with a small gap.
        specializationTable.setSize(table.getWidth(), titleLabel.getY() * 0.975f);
        table.addActor(specializationTable);
        addChooseables(specializationTable);

    }

    /**
     * Adds the 4 specializations into their positions
     */
    private void addChooseables(Table table) {
        //Top left
        Table inner = new Table();
        inner.setSize(table.getWidth() * .49f, table.getHeight() * .49f);
        ActorUtil.placeActor(inner, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        table.addActor(inner);
        showChooseable(inner, specializationData.getSpecializations().get(0));

        //Top right
        inner = new Table();
        inner.setSize(table.getWidth() * .49f, table.getHeight() * .49f);
        ActorUtil.placeActor(inner, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        table.addActor(inner);
        showChooseable(inner, specializationData.getSpecializations().get(1));


        //Bottom left
        inner = new Table();
        inner.setSize(table.getWidth() * .49f, table.getHeight() * .49f);
        ActorUtil.placeActor(inner, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        table.addActor(inner);
        showChooseable(inner, specializationData.getSpecializations().get(2));

        //Bottom right
        inner = new Table();
        inner.setSize(table.getWidth() * .49f, table.getHeight() * .49f);
        ActorUtil.placeActor(inner, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        table.addActor(inner);
        showChooseable(inner, specializationData.getSpecializations().get(3));
    }

    /**
     * Card with the title on the top 12.5%, a 60%-wide button on the bottom 20% and the image
     * fitted between them.
     */
    private void showChooseable(final Table container, final TeamSpecialization specialization) {
        Frame f = new Frame(FrameType.INSIDE_DARK, container);
        Table table = f.getPaddingTable();

        //Title
        FitLabel title = new FitLabel(specialization.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(table.getWidth(), table.getHeight() * 0.125f);
        ActorUtil.placeActor(title, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        table.addActor(title);

        //Button
        Button button = new Button("Wählen");
        button.setSize(table.getWidth() * .6f, table.getHeight() * 0.2f);
        ActorUtil.placeActor(button, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                switchSpecialization(specialization.getId());
            }
        });
        table.addActor(button);

        //Image
        FramedImage img = new FramedImage(specialization.getImage());
        img.fit(table.getWidth(), (table.getHeight() - (title.getHeight() + button.getHeight())) * .9f);
        ActorUtil.placeActor(img, table, ActorUtil.Align.CENTER, title, button);
        table.addActor(img);

        ToolTip tip = new ToolTip(specialization.getDescription(), img);

    }

    /**
     * Shared by the chooser buttons and changed(); sends the id as "type" and rebuilds from the
     * returned data.
     */
    private void switchSpecialization(int i) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_SWITCH, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                super.response(result, requestType, sessionToken);

                specializationData = JsonParser.parseTeamSpecializationData(result);
                build();
            }
        }, true, new Pair<>("type", i));
    }

    /**
     * Called when the time progress bar finishes; fetches the view again so the finished run is
     * shown.
     */
    @Override
    public void done() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                super.response(result, requestType, sessionToken);
                specializationData = JsonParser.parseTeamSpecializationData(result);
                build();
            }
        }, true);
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
    public void changed(Object newValue) {
        // The value is cast to Integer and unboxed, so anything else passed here fails with a
        // ClassCastException.
        switchSpecialization((int) newValue);
    }

    @Override
    public void closeAd() {
        reload();
    }
}
