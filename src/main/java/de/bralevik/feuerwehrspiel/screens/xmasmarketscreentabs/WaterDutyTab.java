/*
 * Loads the Christmas water duty from the server with an XMAS_DUTY_VIEW request, keeps the parsed
 * result in data and rebuilds the whole tab from it. build lays out a header, a description, a row
 * with the chosen step's detail and set bonus, and a button area. That area shows either a running
 * duty (progress bar, end time, ad, cancel and finish) or a step picker with a live end-time
 * preview and a start button. Start, cancel, finish and timer-expiry replies go through
 * handleResponse, which swaps in new data and rebuilds. build reads data, so nothing can be laid
 * out before the first reply arrives.
 */
package de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyStep;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab.DutySetBonusView;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab.XmasDutyDetailView;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab.XmasDutyStepsView;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.XMAS_DUTY_CANCEL;
import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.XMAS_DUTY_FINISH;
import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.XMAS_DUTY_START;
import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.XMAS_DUTY_VIEW;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.BOTTOM;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.distributeHorizontal;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

public class WaterDutyTab extends ScreenTab implements DoneListener, ValueListener {

    /**
     * Last duty state parsed from a server reply; each reply with a "duty" entry replaces it
     * whole, and every layout method reads from it.
     */
    private XmasDutyScreenData data;
    /**
     * Detail view of the chosen step, created on each build and refreshed by changed when the
     * picked step moves.
     */
    private XmasDutyDetailView view;
    /**
     * Assigned only when the possible-duty layout is built, and changed writes to it.
     */
    private FitLabel end;
    /**
     * Set only from the initial view reply when the key is present, otherwise false; later replies
     * in handleResponse leave it as it was, so it survives rebuilds.
     */
    private boolean canWatchAd;

    public WaterDutyTab(TabScreen parentScreen) {
        super(parentScreen, "Wasserloch");
    }

    @Override
    public void init() {
        // Each request in this tab is preceded by logResponseOnce.
        HTTP.logResponseOnce();
        HTTP.doHTTP(XMAS_DUTY_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue responseAsJSON, RequestType requestType, Object id) {
                if (responseAsJSON.has("can_watch_xmas_water"))
                    canWatchAd = responseAsJSON.getBoolean("can_watch_xmas_water");
                // Without a "duty" entry nothing is parsed, built or shown, so the tab stays
                // empty.
                if (responseAsJSON.has("duty")) {
                    data = new XmasDutyScreenData(responseAsJSON.get("duty"));
                    help = JsonParser.checkHelp(responseAsJSON, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // build is rerun after every reply, so old actors are removed first to keep layouts from
        // stacking.
        clearChildren();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());

        FramedImage header = new FramedImage(AtlasTexture.XMAS_WATER_HEADER.getAsRegion());
        // The header may use the full width and at most 32.5% of the height, and is pinned to the
        // top.
        header.fit(getWidth(), getHeight() * 0.325F);
        placeActor(header, this, CENTER, TOP);
        addActor(header);

        Table content = new Table();
        // Content fills the space below the header, minus a 1.5% gap; a header bottom at y=400
        // gives a 394-high content table.
        content.setSize(getWidth(), header.getY() * 0.985F);
        placeActor(content, this, CENTER, BOTTOM);
        addActor(content);
        addContent(content);
    }

    private void addContent(Table content) {
        Frame descriptionFrame = new Frame(FrameType.INSIDE_DARK);
        // The description takes the top quarter of the content area.
        descriptionFrame.setSize(content.getWidth(), content.getHeight() * 0.25F);
        placeActor(descriptionFrame, content, CENTER, TOP);
        content.addActor(descriptionFrame);

        Table text = descriptionFrame.getPaddingTable();
        FitLabel description = new FitLabel(data.description);
        description.setSize(text.getWidth(), text.getHeight());
        description.setAlignment(Align.center);
        description.fitBest(1F);
        text.addActor(description);

        Table choices = new Table();
        choices.setSize(content.getWidth(), content.getHeight() * 0.3F);
        // The row sits under the description with a gap of 5% of its own height.
        placeActor(choices, content, CENTER, descriptionFrame.getY() - choices.getHeight() * 1.05F);
        content.addActor(choices);
        showRewardAndSet(choices);

        Table buttons = new Table();
        // The button area takes 97.5% of whatever height remains below the row.
        buttons.setSize(content.getWidth(), choices.getY() * 0.975F);
        placeActor(buttons, content, CENTER, BOTTOM);
        content.addActor(buttons);

        // A running duty gets progress and actions; otherwise the player picks a step and starts
        // it.
        if (data.isActive()) showActiveDuty(buttons);
        else showPossibleDuty(buttons);
    }

    private void showRewardAndSet(Table table) {
        // The detail view takes 25% and the set bonus 70% of the width; distributeHorizontal
        // spreads them across the row.
        view = new XmasDutyDetailView(data.getChosenStep());
        view.setSize(table.getWidth() * 0.25F, table.getHeight());
        table.addActor(view);
        DutySetBonusView set = new DutySetBonusView(data);
        set.setSize(table.getWidth() * 0.7F, table.getHeight());
        table.addActor(set);
        distributeHorizontal(table);
    }

    private void showActiveDuty(Table buttons) {
        FitLabel activeDuty = new FitLabel("Dienst läuft:");
        activeDuty.setSize(buttons.getWidth() * 0.9F, buttons.getHeight() * 0.135F);
        placeActor(activeDuty, buttons, CENTER, TOP);
        activeDuty.setAlignment(Align.center);
        activeDuty.fitBest(1.35F);
        buttons.addActor(activeDuty);

        // The bar starts at the elapsed amount, duration minus countdown; duration 3600 and
        // countdown 600 start it at 3000 of 3600.
        TimeProgressBar timeProgressBar = new TimeProgressBar(data.duration - data.countdown, data.duration, TimeLabel.Format.SIMPLE);
        timeProgressBar.setSize(buttons.getWidth() * 0.9F, buttons.getHeight() * 0.175F);
        placeActor(timeProgressBar, buttons, CENTER, activeDuty.getY() - timeProgressBar.getHeight() * 1.1F);
        // When the bar runs out, done is called to fetch the new state.
        timeProgressBar.setDoneListener(this);
        buttons.addActor(timeProgressBar);

        FitLabel endLabel = new FitLabel("Ende: " + data.endText, FontAsset.OPENSANS_32_ITALIC.getStyle());
        endLabel.setSize(buttons.getWidth() * 0.9F, buttons.getHeight() * 0.2F);
        endLabel.setAlignment(Align.left);
        endLabel.fitBest(1.05F, false);
        // Shrinking the label to its text width lets the centred placement centre the text itself.
        endLabel.setWidth(endLabel.getPrefWidth());
        placeActor(endLabel, buttons, CENTER, timeProgressBar.getY() - endLabel.getHeight() * 1.08F);
        buttons.addActor(endLabel);

        Button ad = new Button("-i- Abkürzen", 10);
        // All three buttons share 60% of the height below the end label and one y position;
        // distributeHorizontal then sets their x.
        ad.setSize(buttons.getWidth() * 0.3F, endLabel.getY() * 0.6F);
        placeActor(ad, buttons, CENTER, endLabel.getY() - ad.getHeight() * 1.3F);
        ad.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Main.getGameInstance().compatibilityBridge.playAd(3, data.id);
            }
        });
        buttons.addActor(ad);
        // Enabled only if no ad has been watched for this duty, the server allows it and an ad is
        // loaded; this is checked only when the layout is built.
        ad.setActive(data.adWatched == 0 && canWatchAd && Main.getGameInstance().compatibilityBridge.isAdLoaded());

        Button cancel = new Button("Abbrechen");
        cancel.setSize(buttons.getWidth() * 0.3F, endLabel.getY() * 0.6F);
        placeActor(cancel, buttons, CENTER, endLabel.getY() - cancel.getHeight() * 1.3F);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The cancel reply goes through handleResponse, which rebuilds the tab from the
                // returned duty.
                HTTP.doHTTP(XMAS_DUTY_CANCEL, handleResponse(), true);
            }
        });
        buttons.addActor(cancel);

        Button finish = new Button(data.premium + " -i- Beenden", 1);
        finish.setSize(buttons.getWidth() * 0.3F, endLabel.getY() * 0.6F);
        placeActor(finish, buttons, CENTER, endLabel.getY() - finish.getHeight() * 1.3F);
        finish.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(XMAS_DUTY_FINISH, handleResponse(), true);
            }
        });
        buttons.addActor(finish);

        // Spaces the three buttons across the row, passed in the order cancel, ad, finish.
        distributeHorizontal(buttons, new Actor[]{cancel, ad, finish});
    }

    private void showPossibleDuty(Table buttons) {
        FitLabel duration = new FitLabel(data.durationText, FontAsset.OPENSANS_32_BOLD.getStyle());
        duration.setSize(buttons.getWidth() * 0.9F, buttons.getHeight() * 0.15F);
        placeActor(duration, buttons, CENTER, TOP);
        duration.setAlignment(Align.center);
        duration.fitBest(1.05F);
        buttons.addActor(duration);

        // The steps view receives this tab as its listener, so picking a step calls changed.
        XmasDutyStepsView steps = new XmasDutyStepsView(data, this);
        steps.setSize(buttons.getWidth() * 0.95F, buttons.getHeight() * 0.225F);
        placeActor(steps, buttons, CENTER, duration.getY() - steps.getHeight() * 1.1F);
        buttons.addActor(steps);

        // The end time is the current server time plus the chosen step's minutes times 60, scaled
        // by 1000 for getTimeString. A 30-minute step adds 1800 before scaling.
        end = new FitLabel("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"), FontAsset.OPENSANS_32_ITALIC.getStyle());
        end.setSize(buttons.getWidth() * 0.9F, buttons.getHeight() * 0.2F);
        end.setAlignment(Align.left);
        end.fitBest(1.05F, false);
        end.setWidth(end.getPrefWidth());
        // act returns true at once, so the sequence moves on to the one-second delay; forever
        // repeats it, and the preview is refreshed about once a second.
        end.addAction(forever(sequence(new Action() {
            @Override
            public boolean act(float delta) {
                end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
                return true;
            }
        }, delay(1F))));
        placeActor(end, buttons, CENTER, steps.getY() - end.getHeight() * 1.1F);
        buttons.addActor(end);

        Button start = new Button("Starten");
        // Start takes 40% of the width and 75% of the height below the end label, pinned to the
        // bottom.
        start.setSize(buttons.getWidth() * 0.4F, end.getY() * 0.75F);
        placeActor(start, buttons, CENTER, BOTTOM);
        start.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends the chosen step's stage as the "water" parameter.
                HTTP.doHTTP(XMAS_DUTY_START, handleResponse(), true, new Pair<>("water", data.getChosenStep().stage + ""));
            }
        });
        buttons.addActor(start);
    }

    @Override
    public void done() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(XMAS_DUTY_VIEW, handleResponse(), true);
    }

    @Override
    public void changed(Object data) {
        XmasDutyStep step = this.data.getChosenStep();
        view.update(step);
        end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + step.minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
    }

    private NetworkListenerAdapter handleResponse() {
        return new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue responseAsJSON, RequestType requestType, Object id) {
                // The base handling runs first, and the duty is then rebuilt only if the reply
                // carries one.
                super.response(responseAsJSON, requestType, id);
                if (responseAsJSON.has("duty")) {
                    data = new XmasDutyScreenData(responseAsJSON.get("duty"));
                    // Unlike init, this path neither calls show nor re-reads help or canWatchAd.
                    build();
                }
            }
        };
    }

    @Override
    public TextureRegion getIcon() {
        // Icon shown for this tab.
        return AtlasTexture.ICON_WATER.getAsRegion();
    }
}
