/*
 * Fetches the Christmas duty state from the server and lays out either a running duty (progress
 * bar with cancel and finish buttons) or a duty to choose (step picker, live end time, start
 * button). The constructor's request registers the screen with the game only after a response
 * holding "duty" has filled the data field, which build() reads throughout. Every later request
 * (start, cancel, finish, refresh when the progress bar completes) passes this screen as listener,
 * and response() replaces the data and rebuilds the whole content. The step picker reports
 * selection changes through changed(), which refreshes the detail view and the end-time label.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyScreenData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasduty.XmasDutyStep;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab.XmasDutyDetailView;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdutytab.XmasDutyStepsView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class XmasDutyScreen extends Screen implements DoneListener, ValueListener {

    /**
     * Replaced on each server response that contains a "duty" object.
     */
    private XmasDutyScreenData data;
    /**
     * Kept as a field so changed() can push a newly chosen step into the detail view.
     */
    private XmasDutyDetailView view;
    /**
     * Only assigned in showPossibleDuty; changed() writes to it.
     */
    private FitLabel end;

    public XmasDutyScreen() {
        super(true);
        locationName = "Wasserloch";
        load();
    }

    private void load() {
        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_DUTY_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType request, Object value) {
                // A response without "duty" is ignored, so the screen is then never registered
                // with the game.
                if (result.has("duty")) {
                    data = new XmasDutyScreenData(result.get("duty"));
                    Main.getGameInstance().newScreen(XmasDutyScreen.this);
                    JsonParser.checkHelp(result, true);
                }
            }
        }, true);

    }

    @Override
    public void build() {
        // Clearing first lets response() call build() again to replace the old layout instead of
        // stacking a second one on top.
        screenContentHolder.clearChildren();

        Frame container = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        container.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(container);
        Table table = container.getPaddingTable();

        FramedImage header = new FramedImage(AtlasTexture.DUTY_HEADER.getAsRegion());
        header.fit(table.getWidth(), table.getHeight() * .325f);
        ActorUtil.placeActor(header, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(header);

        Table half = new Table();
        // The lower area reaches up to 98.5% of the header's bottom edge, leaving a small gap;
        // e.g. a header at y = 400 gives a height of 394.
        half.setSize(table.getWidth(), header.getY() * 0.985f);
        ActorUtil.placeActor(half, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(half);

        addContent(half);

    }

    private void addContent(final Table table) {

        Frame content = new Frame(FrameType.INSIDE_DARK);
        // The description frame takes the top quarter of the lower area.
        content.setSize(table.getWidth(), table.getHeight() * .25f);
        ActorUtil.placeActor(content, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(content);

        Table table2 = content.getPaddingTable();

        FitLabel text = new FitLabel(data.description);
        text.setSize(table2.getWidth(), table2.getHeight());
        text.setAlignment(Align.center);
        text.fitBest(1.f);
        table2.addActor(text);

        view = new XmasDutyDetailView(data.getChosenStep());
        view.setSize(table.getWidth() * .4f, table.getHeight() * .23f);
        // The detail view sits below the description frame, separated by 5% of its own height.
        ActorUtil.placeActor(view, table, ActorUtil.Align.CENTER, content.getY() - view.getHeight() * 1.05f);
        table.addActor(view);

        final Table content2 = new Table();
        // The remaining area fills up to 90% of the detail view's y, so it stays clear of the
        // view.
        content2.setSize(table.getWidth(), view.getY() * .9f);
        ActorUtil.placeActor(content2, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(content2);

        // A running duty and a duty yet to choose share the top part and differ only in this lower
        // area.
        if (data.isActive()) {
            showActiveDuty(content2);
        } else {
            showPossibleDuty(content2);
        }

    }

    private void showActiveDuty(final Table table) {

        FitLabel header = new FitLabel("Dienst läuft:");
        header.setSize(table.getWidth() * .9f, table.getHeight() * .135f);
        ActorUtil.placeActor(header, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        header.setAlignment(Align.center);
        header.fitBest(1.35f);
        table.addActor(header);

        // The bar starts at the elapsed time; e.g. duration 3600 and countdown 600 start it at
        // 3000 of 3600. With this screen as done listener, completion triggers done(), which
        // reloads the state.
        TimeProgressBar progress = new TimeProgressBar(data.duration - data.countdown, data.duration, TimeLabel.Format.SIMPLE);
        progress.setSize(table.getWidth() * .9f, table.getHeight() * .175f);
        ActorUtil.placeActor(progress, table, ActorUtil.Align.CENTER, header.getY() - progress.getHeight() * 1.1f);
        progress.setDoneListener(this);
        table.addActor(progress);

        // This local variable shadows the field, so the active layout never assigns the field.
        FitLabel end = new FitLabel("Ende: " + data.endText, FontAsset.OPENSANS_32_ITALIC.getStyle());
        end.setSize(table.getWidth() * .9f, table.getHeight() * .2f);
        end.setAlignment(Align.left);
        end.fitBest(1.05f, false);
        // Shrinking the width to the text's preferred width makes the centred placement centre the
        // text itself.
        end.setWidth(end.getPrefWidth());
        ActorUtil.placeActor(end, table, ActorUtil.Align.CENTER, progress.getY() - end.getHeight() * 1.08f);
        table.addActor(end);

        Button cancel = new Button("Abbrechen");
        // Both buttons take 60% of the space left below the end label.
        cancel.setSize(table.getWidth() * .325f, end.getY() * .6f);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The outcome arrives in response() and one of done, failed or cancelled on this
                // screen.
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_DUTY_CANCEL, XmasDutyScreen.this, true);
            }
        });
        table.addActor(cancel);
        Button finish = new Button(data.premium + " -i- Beenden", 1);
        finish.setSize(table.getWidth() * .325f, end.getY() * .6f);
        finish.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_DUTY_FINISH, XmasDutyScreen.this, true);
            }
        });
        table.addActor(finish);
        ActorUtil.distributeHorizontal(table, new Actor[]{cancel, finish});


    }

    private void showPossibleDuty(final Table table) {

        FitLabel duration = new FitLabel(data.durationText, FontAsset.OPENSANS_32_BOLD.getStyle());
        duration.setSize(table.getWidth() * .9f, table.getHeight() * .15f);
        ActorUtil.placeActor(duration, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        duration.setAlignment(Align.center);
        duration.fitBest(1.05f);
        table.addActor(duration);

        XmasDutyStepsView picker = new XmasDutyStepsView(data, this);
        picker.setSize(table.getWidth() * .95f, table.getHeight() * .2f);
        ActorUtil.placeActor(picker, table, ActorUtil.Align.CENTER, duration.getY() - picker.getHeight() * 1.1f);
        table.addActor(picker);

        // The end time is server time plus the chosen step's minutes converted to seconds, then
        // multiplied by 1000 for milliseconds; e.g. a 30-minute step adds 1800 seconds.
        end = new FitLabel("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"), FontAsset.OPENSANS_32_ITALIC.getStyle());
        end.setSize(table.getWidth() * .9f, table.getHeight() * .2f);
        end.setAlignment(Align.left);
        end.fitBest(1.05f, false);
        end.setWidth(end.getPrefWidth());
        // The custom action returns true at once, so the sequence moves on to the one-second delay
        // and forever restarts it; the label is thus recomputed about every second as server time
        // advances.
        end.addAction(Actions.forever(Actions.sequence(new Action() {
                               @Override
                               public boolean act(float delta) {
                                   end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
                                   return true;
                               }
                           }
                , Actions.delay(1.f)
        )));
        ActorUtil.placeActor(end, table, ActorUtil.Align.CENTER, picker.getY() - end.getHeight() * 1.1f);
        table.addActor(end);

        Button start = new Button("Starten");
        // The start button takes 75% of the space below the end label.
        start.setSize(table.getWidth() * .4f, end.getY() * .75f);
        ActorUtil.placeActor(start, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The chosen step's stage is sent as the "water" parameter, turned into a string
                // by concatenation.
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_DUTY_START, XmasDutyScreen.this, true, new Pair<>("water", data.getChosenStep().stage + ""));
            }
        });
        table.addActor(start);
    }

    @Override
    public void response(JsonValue value, NetworkConstants.RequestType type, Object data) {
        if (value.has("duty")) {
            this.data = new XmasDutyScreenData(value.get("duty"));
            build();
        }
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Each of the three request outcomes clears the inherited delayedTransition flag in the
        // same way.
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

    @Override
    public void done() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_DUTY_VIEW, this, true);
    }

    @Override
    public void changed(Object data) {
        XmasDutyStep step = this.data.getChosenStep();
        view.update(step);
        end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + step.minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
