/*
 * Loads the player's duty state from the server, then shows either the running duty or a form for
 * starting a new one. The constructor calls load, whose DUTY response sets data and passes the
 * screen to newScreen. build then lays out a header picture and a content area, and addContent
 * picks the view from data.isActive(). Start and cancel requests send their responses back to this
 * screen's response(), which parses the data again and rebuilds. When the progress bar finishes,
 * done() fetches the duty state again. The DUTY_HOURS handlers reach the current widgets only
 * through the dutyEndLabel and dutyStartButton fields, so each rebuild redirects them.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.dutyscreen.DutyScreenData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dutyscreen.DutyDetailView;
import de.bralevik.feuerwehrspiel.ui.dutyscreen.DutyDurationChooser;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class DutyScreen extends Screen implements DoneListener {

    /**
     * Replaced on every duty-related response. addContent dereferences it, so it must be set
     * before build runs; load sets it before handing the screen to newScreen.
     */
    private DutyScreenData data;
    /**
     * Holds the end-time label of the current start form. build resets it to null, so while the
     * active-duty view is shown the DUTY_HOURS handler returns early.
     */
    private FitLabel dutyEndLabel;
    /**
     * Start button of the current start form. It is nulled on each build for the same reason as
     * dutyEndLabel.
     */
    private Button dutyStartButton;
    /**
     * Keeps rebuilds from registering the DUTY_HOURS handlers a second time. It only becomes true
     * once the start form has been built.
     */
    private boolean dutyHoursListenersRegistered;

    public DutyScreen() {
        super(true);
        this.locationName = "Leitstelle";
        load();
    }

    /**
     * Only a DUTY response is handled here; responses of any other type are ignored. checkHelp
     * runs after the screen has been handed to newScreen.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.DUTY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue res, NetworkConstants.RequestType requestType, Object o) {
                if (requestType == NetworkConstants.RequestType.DUTY) {
                    data = JsonParser.parseDutyData(res);
                    Main.getGameInstance().newScreen(DutyScreen.this);
                    JsonParser.checkHelp(res, true);
                }
            }
        }, true);
    }

    /**
     * Clears the previous layout and drops the widget references before rebuilding, so the event
     * handlers never update widgets that have been removed.
     */
    @Override
    public void build() {

        screenContentHolder.clearChildren();
        dutyEndLabel = null;
        dutyStartButton = null;

        Frame main = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        main.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(main);

        Table mainTable = main.getPaddingTable();

        FramedImage picture = new FramedImage(AtlasTexture.DUTY_HEADER.getAsRegion());
        // The header may take the full width but at most 32.5% of the padding table's height.
        picture.fit(mainTable.getWidth(), mainTable.getHeight() * 0.325f);
        ActorUtil.placeActor(picture, mainTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        mainTable.addActor(picture);

        Table contentTable = new Table();
        // After top placement, picture.getY() is the picture's bottom edge, so this height is
        // 98.5% of the space left below it.
        contentTable.setSize(mainTable.getWidth(), picture.getY() * 0.985f);
        ActorUtil.placeActor(contentTable, mainTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        mainTable.addActor(contentTable);

        addContent(contentTable);
    }

    /**
     * Stacks the widgets from the top down. Each element's position comes from the Y of the one
     * above it, so the order of these steps matters.
     */
    private void addContent(Table table) {

        Frame headline = new Frame(FrameType.INSIDE_DARK);
        headline.setSize(table.getWidth(), table.getHeight() * 0.25f);
        ActorUtil.placeActor(headline, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(headline);

        // Headline Text
        Table headlineTable = headline.getPaddingTable();

        FitLabel label = new FitLabel("Wer die 112 w" + '\u00E4' + "hlt, landet hier. Ob ein Feuer, Verkehrsunfall, "
                + "medizinischer Notfall oder was auch immer so f" + '\u00FC' + "r N" + '\u00F6' + "te anstehen, "
                + "hier bist du richtig. " + '\u00DC' + "brigens kann man sich hier kein Taxi oder eine Pizza "
                + "bestellen.");
        label.setSize(headlineTable.getWidth(), headlineTable.getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1);
        headlineTable.addActor(label);

        // personnel details
        DutyDetailView details = new DutyDetailView(data);
        details.setSize(table.getWidth() * 0.4f, table.getHeight() * 0.3f);
        // Places the details box one and 1.05 times its own height below the headline, which
        // leaves a gap of 5% of its height.
        ActorUtil.placeActor(details, table, ActorUtil.Align.CENTER,
                headline.getY() - details.getHeight() * 1.05f);
        table.addActor(details);

        Table contentTable = new Table();
        // Gives the remaining view 90% of the space below the details box.
        contentTable.setSize(table.getWidth(), details.getY() * 0.9f);
        ActorUtil.placeActor(contentTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(contentTable);

        if (data.isActive()) showActiveDuty(contentTable);
        else showPossibleDuty(contentTable);
    }

    /**
     * Shows the running duty: a progress bar of elapsed time, the end timestamp and a cancel
     * button.
     */
    private void showActiveDuty(Table parent) {
        // active duty
        FitLabel dutyLabel = new FitLabel("Dienst l" + '\u00E4' + "uft:");
        dutyLabel.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.135f);
        ActorUtil.placeActor(dutyLabel, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        dutyLabel.setAlignment(Align.center);
        dutyLabel.fitBest(1.35f);
        parent.addActor(dutyLabel);

        // Progress is the duration minus the remaining seconds. For example, duration 3600 with
        // endtime 900 s after server time gives 2700 of 3600.
        TimeProgressBar bar = new TimeProgressBar(data.getDuration()
                - (int) (data.getEndtime() - DeltaDistributor.getServerTime()), data.getDuration(), TimeLabel.Format.SIMPLE);
        bar.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.218f);
        ActorUtil.placeActor(bar, parent, ActorUtil.Align.CENTER, dutyLabel.getY() - bar.getHeight() * 1.1f);
        // When the bar completes, done() is called and fetches fresh duty data.
        bar.setDoneListener(this);
        parent.addActor(bar);

        // endtime is in seconds and is turned into milliseconds for getTimeString.
        FitLabel endText = new FitLabel("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString(
                data.getEndtime() * 1000L, "dd.MM.yyyy  HH:mm:ss"), FontAsset.OPENSANS_32_ITALIC.getStyle());
        endText.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.2f);
        endText.setAlignment(Align.left);
        endText.fitBest(1.05f, false);
        // Shrinks the label to its text width, so centering places the text itself rather than the
        // 90% box.
        endText.setWidth(endText.getPrefWidth());
        ActorUtil.placeActor(endText, parent, ActorUtil.Align.CENTER, bar.getY() - endText.getHeight() * 1.08f);
        parent.addActor(endText);

        Button cancelButton = new Button("Abbrechen");
        // The button is 75% as tall as the space below the end label.
        cancelButton.setSize(parent.getWidth() * 0.4f, endText.getY() * 0.75f);
        ActorUtil.placeActor(cancelButton, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The response arrives in response(), which rebuilds the screen into the start
                // form.
                HTTP.doHTTP(NetworkConstants.RequestType.DUTY_CANCEL, DutyScreen.this, true);
            }
        });
        parent.addActor(cancelButton);
    }

    private void showPossibleDuty(Table parent) {
        // possible duty
        FitLabel durationLabel = new FitLabel("W" + '\u00E4' + "hle die Dauer deiner Schicht in der Leitstelle",
                FontAsset.OPENSANS_32_BOLD.getStyle());
        durationLabel.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.15f);
        ActorUtil.placeActor(durationLabel, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        durationLabel.setAlignment(Align.center);
        durationLabel.fitBest(1.05f);
        parent.addActor(durationLabel);

        DutyDurationChooser chooser = new DutyDurationChooser(data);
        chooser.setSize(parent.getWidth() * 0.95f, parent.getHeight() * 0.2f);
        ActorUtil.placeActor(chooser, parent, ActorUtil.Align.CENTER, durationLabel.getY() - chooser.getHeight() * 1.1f);
        parent.addActor(chooser);

        // The projected end is server time plus the chosen hours in seconds. For example, 8 hours
        // adds 28800 s, which is then scaled to milliseconds.
        final FitLabel end = new FitLabel("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime()
                + data.getDutyHours() * 3600) * 1000L, "dd.MM.yyyy  HH:mm:ss"),
                FontAsset.OPENSANS_32_ITALIC.getStyle());
        end.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.2f);
        end.setAlignment(Align.left);
        end.fitBest(1.05f, false);
        end.setWidth(end.getPrefWidth());
        // Runs the update, waits one second and repeats forever, so the shown end time moves with
        // the server clock. The action returns true so the sequence can move on to the delay.
        end.addAction(Actions.forever(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime()
                        + data.getDutyHours() * 3600) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
                return true;
            }
        }, Actions.delay(1))));
        ActorUtil.placeActor(end, parent, ActorUtil.Align.CENTER, chooser.getY() - end.getHeight() * 1.1f);
        parent.addActor(end);
        dutyEndLabel = end;
        // When the duration changes, the label is updated at once from the local clock; the
        // per-second action then replaces it with the server-time value.
        if (!dutyHoursListenersRegistered) Events.DUTY_HOURS.register(new ParamRunnable() {
            @Override
            public void run(Object... o) {
                if (dutyEndLabel == null) return;
                dutyEndLabel.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString(System.currentTimeMillis() +
                        data.getDutyHours() * 3600 * 1000, "dd.MM.yyyy  HH:mm:ss"));
            }
        });

        final Button startButton = new Button("Starten");
        startButton.setSize(parent.getWidth() * 0.4f, end.getY() * 0.75f);
        ActorUtil.placeActor(startButton, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends the chosen hours as the "duty" parameter, for example 8 becomes "8".
                HTTP.doHTTP(NetworkConstants.RequestType.DUTY_START, DutyScreen.this, true,
                        new Pair<>("duty", data.getDutyHours() + ""));
            }
        });
        parent.addActor(startButton);
        dutyStartButton = startButton;
        // Up to 8 hours the plain label is restored. Above that, 10 hours gives a text starting
        // with "1" and any other value gives "2", so 12 hours shows "2 -i- Starten".
        if (!dutyHoursListenersRegistered) Events.DUTY_HOURS.register(new ParamRunnable() {
            @Override
            public void run(Object... o) {
                if (dutyStartButton == null) return;
                if (data.getDutyHours() <= 8) {
                    dutyStartButton.transform("Starten");
                } else {
                    dutyStartButton.transform((data.getDutyHours() == 10 ? "1" : "2")
                            + " -i- Starten", 1);
                }
            }
        });
        // Set only after both handlers are registered; later calls reuse them through the fields.
        dutyHoursListenersRegistered = true;

    }

    /**
     * Handles the responses of fetch, start and cancel alike: it parses the new state and rebuilds
     * the whole screen in place.
     */
    @Override
    public void response(JsonValue res, NetworkConstants.RequestType requestType, Object o) {
        if (requestType == NetworkConstants.RequestType.DUTY
                || requestType == NetworkConstants.RequestType.DUTY_START
                || requestType == NetworkConstants.RequestType.DUTY_CANCEL) {
            this.data = JsonParser.parseDutyData(res);
            build();
        }
    }

    /**
     * Clears the inherited delayedTransition flag when a request completes; failed and cancelled
     * below do the same, so the flag is cleared whatever the outcome.
     */
    @Override
    public void done(NetworkConstants.RequestType type) {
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

    /**
     * Called when the progress bar finishes; it asks the server for the current state, and
     * response() rebuilds with it.
     */
    @Override
    public void done() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.DUTY, DutyScreen.this, true);
    }

    /**
     * Always reports that this screen has a transition.
     */
    @Override
    public boolean hasTransition() {
        return true;
    }

    /**
     * Always allows this screen to be queued.
     */
    @Override
    public boolean placeableInQueue() {
        return true;
    }

}
