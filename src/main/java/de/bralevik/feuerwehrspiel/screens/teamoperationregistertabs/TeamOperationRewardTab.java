/*
 * Builds a scene2d tab that shows the rewards of a team operation from data fetched over HTTP. The
 * top frame shows overall progress. A scroll pane below it holds one frame per operation, a total
 * run time frame and one frame per time bonus. Server events only update the held data and set a
 * dirty flag; act() then rebuilds at most once every five seconds and keeps the scroll position.
 * Countdown and count-up labels report to done() when they finish, which either leaves for the
 * main menu once the end time has passed or fetches fresh data and rebuilds.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationRewardTabData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.CountUpLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class TeamOperationRewardTab extends ScreenTab implements DoneListener {
    /**
     * Whole data set behind the tab; it is replaced on each HTTP response and changed in place by
     * the server event handlers.
     */
    private TeamOperationRewardTabData data;
    private float padding;
    /**
     * Scroll pane from the last build, kept so rebuild() can read its scroll percent before the
     * children are cleared.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane;
    /**
     * Shared parser for the JSON strings that arrive as event parameters.
     */
    private JsonReader reader = new JsonReader();
    private boolean updateAll = false;
    /**
     * Dirty flag set by the event handlers and cleared by act() once it has rebuilt.
     */
    private boolean build = false;
    /**
     * Guards registerEvents() so the handlers are added only on the first build, not on every
     * rebuild.
     */
    private boolean registered = false;
    /**
     * Seconds since the last throttled rebuild, capped in act().
     */
    private float currentUpdateTime = 0f;
    /**
     * Minimum gap in seconds between two rebuilds triggered by events.
     */
    private float updateDelay = 5f;
    /**
     * Scroll percent saved before a rebuild and restored afterwards; zero means there is nothing
     * to restore.
     */
    private float lastScrollY = 0;

    public TeamOperationRewardTab(TabScreen parent) {
        super(parent, "Belohnung");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_REWARDS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType rt, Object id) {
                super.response(response, rt, id);
                // Without a "data" field nothing is built or shown, so the tab stays empty.
                if (response.has("data")) {
                    data = new TeamOperationRewardTabData(response.get("data"));
                    help = JsonParser.checkHelp(response, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Removes the previous layout so that a rebuild replaces the actors instead of stacking a
        // second copy.
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());
        // Padding is 1.5% of the tab height and is reused by every fill method called below.
        padding = getHeight() * 0.015f;

        Frame overallFrame = new Frame(FrameType.INSIDE_DARK);
        overallFrame.setSize(content.getWidth(), content.getHeight() * 0.15f);
        fillTop(overallFrame);
        ActorUtil.placeActor(overallFrame, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(overallFrame);

        Table scrollPart = new Table();
        // The scroll area takes all the height below the top frame, minus one padding as a gap.
        scrollPart.setSize(getWidth(), overallFrame.getY() - padding);
        fillScrollPart(scrollPart);
        addActor(scrollPart);

        if (!registered) {
            registerEvents();
        }

    }

    private void fillTop(Frame overallFrame) {
        Table data = overallFrame.getPaddingTable();
        String text;

        // With zero overall capacity the text is fixed at 0% and the progress value is not read.
        if (this.data.getOverallCapacity() != 0) {
            text = "Gesamtfortschritt " + this.data.getOverallProgress() + "%";
        } else {
            text = "Gesamtfortschritt " + 0 + "%";
        }

        FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(data.getWidth(), data.getHeight() * 0.4f);
        label.fitBest(1.2f, false);
        ActorUtil.placeActor(label, data, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);

        data.addActor(label);
        ProgressBar progressBar = new ProgressBar();
        progressBar.setSize(data.getWidth() * 0.9f, data.getHeight() * 0.4f);
        progressBar.setProgress(this.data.getOverallExtinguished(), this.data.getOverallCapacity(), true);
        // The bar is placed half a padding below the label before ActorUtil centres and spreads
        // both children across the frame.
        ActorUtil.placeActor(progressBar, data, ActorUtil.Align.CENTER, label.getY() - progressBar.getHeight() - padding / 2);
        data.addActor(progressBar);

        ActorUtil.centerChildrenHorizontal(data);
        ActorUtil.distributeVertical(data, false, data.getChildren());
    }

    private void fillScrollPart(Table scroll) {

        // Collects the frames in display order; the list and the padding go to buildScrollPane,
        // which builds the pane around them.
        Array<Actor> actors = new Array<>();
        for (TeamOperationData data : this.data.getTeamOperations()) {
            Frame operationFrame = new Frame(FrameType.INSIDE_DARK);
            // Each operation frame is 30% of the scroll area height, the run time frame 10% and
            // each bonus frame 20%.
            operationFrame.setSize(scroll.getWidth(), scroll.getHeight() * 0.3f);
            fillTeamOperation(operationFrame, data);
            scroll.addActor(operationFrame);
            actors.add(operationFrame);
        }

        Frame remainingFrame = new Frame(FrameType.INSIDE_DARK);
        remainingFrame.setSize(scroll.getWidth(), scroll.getHeight() * 0.1f);
        fillRemaining(remainingFrame);
        ActorUtil.placeActor(remainingFrame, this, ActorUtil.Align.CENTER, scroll.getHeight() * 1.1f);
        addActor(remainingFrame);
        actors.add(remainingFrame);

        float nextPosition = 1.2f;
        for (TeamOperationBonus teamOperationBonus : this.data.getTeamOperationBonus()) {
            Frame teamOpFrame = new Frame(FrameType.INSIDE_DARK);
            teamOpFrame.setSize(scroll.getWidth(), scroll.getHeight() * 0.2f);
            fillTimeContainer(teamOpFrame, teamOperationBonus);
            ActorUtil.placeActor(remainingFrame, this, ActorUtil.Align.CENTER, scroll.getHeight() * nextPosition);
            nextPosition += teamOpFrame.getHeight();
            scroll.addActor(teamOpFrame);
            actors.add(teamOpFrame);
        }

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(scroll, actors, padding);
        // layout() runs first so the pane knows its content size before the percent is applied.
        // updateVisualScroll() then jumps straight there without animating, and the reset stops a
        // later build from reusing the old value.
        if (lastScrollY != 0 && pane != null) {
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0;
        }
    }

    /**
     * Seconds as HH:MM:00, leftover seconds dropped.
     */
    private static String hoursAndMinutes(int seconds) {
        // Example: 3725 seconds gives 3725 / 3600 = 1 hour and 3725 / 60 % 60 = 2 minutes, so
        // "01:02:00".
        return String.format("%02d:%02d:00", seconds / 3600, seconds / 60 % 60);
    }

    private void fillTimeContainer(Frame baseFrame, TeamOperationBonus bonus) {
        Table table = baseFrame.getPaddingTable();
        {
            // The bonus index picks its threshold in seconds from the shared durations list.
            String time = hoursAndMinutes(this.data.getDurations().get(bonus.getIndex()));
            FitLabel timeLabel = new FitLabel("Erreicht 100% unter " + time, FontAsset.OPENSANS_32_BOLD.getStyle());
            // Row layout: the time label fills the left 25%, the reward frame the middle 50% and
            // the status the right 25%.
            timeLabel.setSize(table.getWidth() * 0.25f, table.getHeight());
            timeLabel.fitBest(1.2f, true);
            timeLabel.setAlignment(Align.left);
            ActorUtil.placeActor(timeLabel, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
            table.addActor(timeLabel);

            float smallFrameHeight = table.getHeight();
            Frame infoBonusFrame = new Frame(FrameType.INSIDE_DARK);
            infoBonusFrame.setSize(table.getWidth() * 0.5f, smallFrameHeight);
            infoBonusFrame.colorize(Color.GRAY);

            Table praddingtable = infoBonusFrame.getPaddingTable();

            // Each reward slot is added only when present (positive medals or training, or a
            // non-empty vehicle name), and each slot takes 30% of the frame width.
            if (bonus.getMedals() > 0) {
                Table medalTable = new Table();
                medalTable.setSize(praddingtable.getWidth() * 0.3f, praddingtable.getHeight());
                praddingtable.addActor(medalTable);

                showInfoBonus(medalTable, new Image(AtlasTexture.ICON_MEDAL.getAsRegion()), new FitLabel(" +" + Numberformater.addThousandsSeparator(bonus.getMedals())));
            }
            if (bonus.getTraining() > 0) {
                Table trainingTable = new Table();
                trainingTable.setSize(praddingtable.getWidth() * 0.3f, praddingtable.getHeight());
                praddingtable.addActor(trainingTable);

                showInfoBonus(trainingTable, new Image(AtlasTexture.ICON_TRAINING_POINTS.getAsRegion()), new FitLabel(" +" + Numberformater.addThousandsSeparator(bonus.getTraining())));
            }
            if (!bonus.getVehicle().equals("")) {
                Table vehicleTable = new Table();
                vehicleTable.setSize(praddingtable.getWidth() * 0.3f, praddingtable.getHeight());
                praddingtable.addActor(vehicleTable);

                showInfoBonus(vehicleTable, new Image(AtlasTexture.ICON_VEHICLE_TEAM_OPERATION.getAsRegion()), new FitLabel(" +1"));
                // The vehicle slot shows only "+1"; the vehicle name appears in a tooltip on that
                // slot.
                new ToolTip(bonus.getVehicle(), vehicleTable);
            }

            table.addActor(infoBonusFrame);

            ActorUtil.distributeHorizontal(praddingtable, true, 3);

            // The reward frame starts at the x where the time label ends, that is, at 25% of the
            // row width.
            ActorUtil.placeActor(infoBonusFrame, table, timeLabel.getWidth(), ActorUtil.Align.TOP);
            TextureRegion textureRegion = new TextureRegion();
            boolean showDashes = false;
            boolean showIcon = false;
            boolean showTimer = false;
            // Before the start time every bonus shows dashes. After it, a past or done bonus shows
            // the done icon if done, else the mute icon.
            if (DeltaDistributor.getServerTime() > this.data.getStarttimeSpot()) {
                if (!bonus.isPast() && !bonus.isDone()) {
                    // Here the bonus is neither past nor done. It shows a timer or dashes when the
                    // time done is zero or at least this bonus's duration, and dashes otherwise.
                    if (this.data.getTimeDone() == 0 || this.data.getTimeDone() >= this.data.getDurations().get(bonus.getIndex())) {
                        if (!bonus.isPast()) {
                            // A future bonus shows dashes; the current one gets a live countdown.
                            if (bonus.isFuture()) {
                                showDashes = true;
                            } else {
                                showTimer = true;
                            }
                        } else {
                            textureRegion = AtlasTexture.ICON_MUTE.getAsRegion();
                            showIcon = true;
                        }
                    } else {
                        showDashes = true;
                    }
                } else {
                    textureRegion = bonus.isDone() ? AtlasTexture.ICON_DONE.getAsRegion() : AtlasTexture.ICON_MUTE.getAsRegion();
                    showIcon = true;
                }
            } else {
                showDashes = true;
            }
            if (showDashes) {
                FitLabel dashesLabel = new FitLabel("--:--:--", FontAsset.OPENSANS_32_BOLD.getStyle());
                dashesLabel.setSize(table.getWidth() * 0.25f, table.getHeight());
                dashesLabel.fitBest(1.2f, false);
                dashesLabel.setAlignment(Align.center);
                ActorUtil.placeActor(dashesLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
                table.addActor(dashesLabel);

            } else if (showIcon) {
                Image icon = new Image(textureRegion);
                ImageScaler.fitImage(icon, table.getWidth() * 0.25f, table.getHeight() * 0.7f);
                // Centres the icon in the right quarter: x = reward frame x + frame width +
                // (quarter width - icon width) / 2.
                ActorUtil.placeActor(icon, table, infoBonusFrame.getX() + infoBonusFrame.getWidth() + (table.getWidth() * 0.25f - icon.getWidth()) / 2, ActorUtil.Align.CENTER);
                table.addActor(icon);
            } else if (showTimer) {
                // Seconds left = duration - elapsed since start. Example: start 1000, server time
                // 1600 and duration 3600 give a countdown from 3000.
                int currentTime = (int) DeltaDistributor.getServerTime() - this.data.getStarttimeSpot();
                int targetTime = this.data.getDurations().get(bonus.getIndex());

                CountDownLabel count = new CountDownLabel(targetTime - currentTime, FontAsset.OPENSANS_32_BOLD.getStyle());

                count.setFontScaleFaktor(1.2f);
                count.disableFontScaleRecalcPerTick();
                count.setSize(table.getWidth() * 0.25f, table.getHeight());
                count.setAlignment(Align.center);
                // On finishing, the countdown calls done(), which reloads the data or leaves the
                // screen.
                count.addFinishListener(this);
                ActorUtil.placeActor(count, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
                table.addActor(count);
            }
        }
    }

    private void fillRemaining(Frame baseFrame) {

        Table table = baseFrame.getPaddingTable();

        // The label and its value sit in this inner table, whose width is later cut to label +
        // value + padding so the pair can be centred as one group.
        Table toFill = new Table();
        toFill.setSize(table.getWidth(), table.getHeight());

        FitLabel label = new FitLabel("Gesamtlaufzeit:", FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(toFill.getWidth(), toFill.getHeight());
        label.fitBest(1.2f, false);
        label.shrinkWidth();

        // After the start with a positive count-up duration, a live count-up starts at the elapsed
        // seconds. It is bounded by that duration and reports its finish to done().
        if (this.data.getStarttimeSpot() < DeltaDistributor.getServerTime() && this.data.getCountUpDuration() > 0) {
            CountUpLabel timer = new CountUpLabel((int) DeltaDistributor.getServerTime() - this.data.getStarttimeSpot(), FontAsset.OPENSANS_32_BOLD.getStyle(), this.data.getCountUpDuration());
            timer.setFontScaleFaktor(1.2f);
            timer.disableFontScaleRecalcPerTick();
            timer.setSize(toFill.getWidth(), toFill.getHeight());
            timer.shrinkWidth();
            timer.addFinishListener(this);

            toFill.setSize(timer.getWidth() + label.getWidth() + padding, table.getHeight());

            ActorUtil.placeActor(timer, toFill, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            toFill.addActor(timer);

        } else if (this.data.getStarttimeSpot() < DeltaDistributor.getServerTime() && this.data.getCountUpDuration() == 0) {
            // The total run time is shown as HH:MM:00. Example: end minus start = 7200 gives
            // "02:00:00".
            FitLabel label2 = new FitLabel(hoursAndMinutes(this.data.getEndtimeSpot() - this.data.getStarttimeSpot()), FontAsset.OPENSANS_32_BOLD.getStyle());
            label2.fitBest(1.2f, false);
            label2.setSize(toFill.getWidth(), toFill.getHeight());
            label2.shrinkWidth();

            toFill.setSize(label2.getWidth() + label.getWidth() + padding, table.getHeight());

            ActorUtil.placeActor(label2, toFill, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            toFill.addActor(label2);
        } else {
            // Shown while the start time has not been passed.
            FitLabel label2 = new FitLabel("--:--:--", FontAsset.OPENSANS_32_BOLD.getStyle());
            label2.fitBest(1.2f, false);
            label2.setSize(toFill.getWidth(), toFill.getHeight());
            label2.shrinkWidth();

            toFill.setSize(label2.getWidth() + label.getWidth() + padding, table.getHeight());

            ActorUtil.placeActor(label2, toFill, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            toFill.addActor(label2);
        }

        // The caption is placed last, on the left edge of the resized group, with the value on the
        // right edge.
        ActorUtil.placeActor(label, toFill, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        toFill.addActor(label);

        ActorUtil.placeActor(toFill, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        table.addActor(toFill);

    }

    private void fillTeamOperation(Frame baseFrame, TeamOperationData data) {
        Table table = baseFrame.getPaddingTable();
        {
            // Each operation frame holds, from the top: its name (20% of the height), a progress
            // row, and a reward strip that fills the rest.
            FitLabel label = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
            label.setSize(table.getWidth(), table.getHeight() * 0.2f);
            label.fitBest(1.2f, false);
            ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            label.setAlignment(Align.center);
            table.addActor(label);


            float posRelForSmall = 0;
            // A rewarded operation shows a lime "Abgeschlossen" label in place of its progress
            // bar; both rows are 0.35 / 1.7 of the frame height.
            if (data.isRewarded()) {
                FitLabel doneLabel = new FitLabel("Abgeschlossen", FontAsset.OPENSANS_32_BOLD.getStyle(Color.LIME));
                doneLabel.setSize(table.getWidth(), table.getHeight() * 0.35f / 1.7f);
                ActorUtil.placeActor(doneLabel, table, ActorUtil.Align.CENTER, label.getY() - doneLabel.getHeight() - padding);
                doneLabel.fitBest(1.2f, false);
                doneLabel.setAlignment(Align.center);

                table.addActor(doneLabel);
                // The y of the progress row sets how tall the reward strip below it may be.
                posRelForSmall = doneLabel.getY();
            } else {
                ProgressBar progressBar = new ProgressBar();
                progressBar.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.35f / 1.7f);
                progressBar.setProgress(data.getExtinguished(), data.getCapacity(), true);
                ActorUtil.placeActor(progressBar, table, ActorUtil.Align.CENTER, label.getY() - progressBar.getHeight() - padding);
                table.addActor(progressBar);
                posRelForSmall = progressBar.getY();
            }


            Frame infoRewardFrame = new Frame(FrameType.INSIDE_DARK);

            // The strip is not placed explicitly, so it stays at its default position below the
            // progress row, one padding shorter than the space.
            infoRewardFrame.setSize(table.getWidth(), posRelForSmall - padding);
            infoRewardFrame.colorize(Color.GRAY);
            Table praddingtable = infoRewardFrame.getPaddingTable();

            // Credits, XP and item slots each take 22.5% of the strip width and are added only
            // when the value is positive or the item name is not empty.
            if (data.getCredits() > 0) {
                Table credit = new Table();
                credit.setSize(praddingtable.getWidth() * 0.225f, praddingtable.getHeight());
                praddingtable.addActor(credit);

                showInfo(credit, new Image(AtlasTexture.ICON_CREDITS.getAsRegion()), new FitLabel(" +" + Numberformater.addThousandsSeparator(data.getCredits())));
            }
            if (data.getXp() > 0) {
                Table xp = new Table();
                xp.setSize(praddingtable.getWidth() * 0.225f, praddingtable.getHeight());
                praddingtable.addActor(xp);

                showInfo(xp, new Image(AtlasTexture.ICON_XP.getAsRegion()), new FitLabel(" +" + Numberformater.addThousandsSeparator(data.getXp())));
            }
            if (!data.getItem().equals("")) {
                Table item = new Table();
                item.setSize(praddingtable.getWidth() * 0.225f, praddingtable.getHeight());
                praddingtable.addActor(item);

                showInfo(item, new Image(AtlasTexture.ICON_RANDOM.getAsRegion()), new FitLabel(" +1"));
                // The item slot shows "+1" with an icon; the item name is only in its tooltip.
                new ToolTip(data.getItem(), item);
            }

            table.addActor(infoRewardFrame);

            ActorUtil.distributeHorizontal(praddingtable);

        }
    }

    /**
     * Fits the icon into the left 30% of the slot and gives the label the remaining width to its
     * right.
     */
    private void showInfo(Table addTo, Image icon, FitLabel label) {
        ImageScaler.fitImage(icon, addTo.getWidth() * 0.3f, addTo.getHeight());
        ActorUtil.placeActor(icon, addTo, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        addTo.addActor(icon);

        label.setSize(addTo.getWidth() - icon.getWidth(), addTo.getHeight());
        ActorUtil.placeActor(label, addTo, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1f, false);
        addTo.addActor(label);

    }

    /**
     * Same as showInfo, but the icon may take up to half the slot width.
     */
    private void showInfoBonus(Table addTo, Image icon, FitLabel label) {
        ImageScaler.fitImage(icon, addTo.getWidth() * 0.5f, addTo.getHeight());
        ActorUtil.placeActor(icon, addTo, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        addTo.addActor(icon);

        label.setSize(addTo.getWidth() - icon.getWidth(), addTo.getHeight());
        ActorUtil.placeActor(label, addTo, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1f, false);
        addTo.addActor(label);

    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_GIFT.getAsRegion();
    }

    private void registerEvents() {

        // A single update object as a JSON string in the first parameter; the handler only changes
        // the data and sets the flag, leaving the rebuild to act().
        Events.TEAMOPERATION_UPDATE.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                if (params.length > 0) {
                    JsonValue response = reader.parse((String) params[0]);
                    data.updateFromServer(response);
                    build = true;
                }
            }
        });

        // Same as above, but the JSON is an array and each entry is applied in turn.
        Events.TEAMOPERATIONS_PROGRESS_UPDATE.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                if (params.length > 0) {
                    JsonValue response = reader.parse((String) params[0]);
                    for (JsonValue entry : response) {
                        data.updateFromServer(entry);
                    }
                    build = true;
                }
            }
        });

        registered = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer is capped at delay + 1 = 6 s. After a long quiet spell a pending rebuild runs
        // on the next frame, while rebuilds that follow stay at least 5 s apart.
        currentUpdateTime = Math.min(updateDelay + 1f, currentUpdateTime + delta);
        if (build && currentUpdateTime > updateDelay) {
            rebuild();
            build = false;
            currentUpdateTime = 0f;
        }
    }

    private void rebuild() {
        if (pane != null) {
            // Saves the scroll percent before build() clears and recreates the pane.
            lastScrollY = pane.getScrollPercentY();
        }

        build();
    }

    @Override
    public void done() {
        // Called when a timer finishes. Once the end time has passed the tab opens the main menu;
        // before that it fetches fresh data.
        if (data.getEndtimeSpot() <= DeltaDistributor.getServerTime()) {
            new MainMenuScreen();
        } else {
            reload();
        }
    }

    /**
     * Unlike init(), this keeps the scroll position through rebuild() and does not call show() or
     * read the help data again.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_REWARDS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType rt, Object id) {
                super.response(response, rt, id);
                if (response.has("data")) {
                    data = new TeamOperationRewardTabData(response.get("data"));
                    rebuild();
                }

            }
        }, true);
    }
}
