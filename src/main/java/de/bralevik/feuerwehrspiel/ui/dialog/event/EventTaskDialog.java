/*
 * Shows the overview dialog for a seasonal event, chosen by the Tasks value given to the
 * constructor. selectUrlToCall maps that value to the matching overview request, and the "event"
 * part of the reply becomes EventDialogData. load marks the dialog ready to show once data
 * arrives, while reload replaces the data and calls build directly. build reads data, so a
 * response is needed first. It lays out a scroll list with an overview panel (headline,
 * total-progress label, help icon with tooltip, progress bar), followed by one EventTaskView per
 * task, each also given the current task value.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.event;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.eventdialog.EventDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.eventdialog.EventTask;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.ui.event.EventTaskView;
import de.bralevik.feuerwehrspiel.ui.tooltip.EventVehicleToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class EventTaskDialog extends Dialog implements ReloadListener {

    private EventDialogData data;
    /**
     * The event the dialog was opened for; it picks the request and is handed to each task view.
     */
    private Tasks currentTask;

    /**
     * holt sich alle daten und baut alles initial auf
     */
    public EventTaskDialog(Tasks task) {
        currentTask = task;
        closeOnBackClick = true;
        load();
    }

    private NetworkConstants.RequestType selectUrlToCall() {
        // Switching on a null enum throws a NullPointerException, so the constructor argument must
        // not be null.
        switch (currentTask) {
            case GLOBAL_EVENT_XMAS:
                return NetworkConstants.RequestType.XMAS_OVERVIEW;
            case GLOBAL_EVENT_HALLOWEEN:
                return NetworkConstants.RequestType.HALLOWEEN_OVERVIEW;
            case GLOBAL_EVENT_EASTER:
                return NetworkConstants.RequestType.EASTER_OVERVIEW;
        }
            // Any Tasks value other than the three event cases falls through to the VARIABLE
            // request.
            return NetworkConstants.RequestType.VARIABLE;
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(selectUrlToCall(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object sender) {
                super.response(jsonValue, type, sender);
                // Replies without an "event" key are ignored; on first load this leaves data null
                // and the dialog not ready.
                if (jsonValue.has("event")) {
                    data = new EventDialogData(jsonValue.get("event"));
                    readyToShow();
                }
            }
        }, true);
    }

    @Override
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(selectUrlToCall(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object sender) {
                super.response(jsonValue, type, sender);
                if (jsonValue.has("event")) {
                    data = new EventDialogData(jsonValue.get("event"));
                    // Rebuilds straight away with the fresh data instead of going through
                    // readyToShow.
                    build();
                }
            }
        }, true);
    }

    /**
     * setzt anteil der bestmoeglichen groesse
     * @return groesse
     */
    @Override
    protected Vector2 getWishedSize() {
        // Takes 92.5% of the front stage width and 80% of its height, so a 1920 x 1080 stage gives
        // 1776 x 864.
        return new Vector2(Constants.currentFrontStageWidth * 0.925f, Constants.currentFrontStageHeight * 0.8f);
    }

    /**
     * zeichnet die oberflache
     */
    @Override
    protected void build() {
        // Old children are removed first, so a reload replaces the layout rather than adding to
        // it.
        content.clearChildren();
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();

        Array<Actor> list = new Array<>();
        list.add(addOverview(table));
        for (EventTask task : data.getTasks()) {
            // Besides the padding width, each view also receives the task value this dialog was
            // opened with.
            list.add(new EventTaskView(task, this, table.getWidth(), currentTask));
        }
        // The list is placed into the padding table, with 1% of its height as the third argument.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table, list, table.getHeight() * 0.01f);

        addCloseButton();
    }

    private Frame addOverview(Table parent) {

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // The panel height is 35% of the list area; inside it, the headline gets 70% and the label
        // 15% of the padded height.
        frame.setSize(parent.getWidth(), parent.getHeight() * 0.35f);

        Table table = frame.getPaddingTable();

        FitLabel headline = new FitLabel(data.getEventInfo().getOverviewText());
        headline.setSize(table.getWidth(), table.getHeight() * 0.7f);
        ActorUtil.placeActor(headline, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.10f);
        table.addActor(headline);

        FitLabel taskHead = new FitLabel("Gesamtfortschritt", FontAsset.OPENSANS_32_BOLD.getStyle());
        taskHead.setSize(table.getWidth(), table.getHeight() * 0.15f);
        taskHead.setAlignment(Align.center);
        taskHead.fitBest(1.25f);
        // Narrowing the label to its preferred width lets the question icon start exactly where
        // the label text ends.
        taskHead.setWidth(taskHead.getPrefWidth());
        ActorUtil.placeActor(taskHead, table, ActorUtil.Align.CENTER, headline.getY() - taskHead.getHeight() * 1.1f);
        table.addActor(taskHead);

        Image questionMark = new Image(AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
        // The icon box runs from the label's right edge to the parent width and is as tall as the
        // label; setPosition then centres the icon vertically on the label.
        ImageScaler.fitImage(questionMark, parent.getWidth() - taskHead.getRight(), taskHead.getHeight());
        questionMark.setPosition(taskHead.getRight(), taskHead.getY() + (taskHead.getHeight() / 2) - (questionMark.getHeight() / 2));
        table.addActor(questionMark);
        new EventVehicleToolTip(data.getEventInfo(), questionMark);

        // Fill color and font color switch at the same 100 threshold: 100 or more gets the
        // completed fill and white text, while 99 keeps the other fill and the default font.
        Color pgColor = data.getEventInfo().getOverviewPercent() >= 100 ? new Color(0x60C328FF) : new Color(0xF09700FF);
        ProgressBar progressBar = new ProgressBar(AssetHolder.getColorRegion(pgColor));

        if (data.getEventInfo().getOverviewPercent() >= 100) {
            progressBar.setFontColor(Color.WHITE);
        }

        // The bar fills 90% of the height under the label, so a label at y=50 gives height 45; it
        // is then centred horizontally and placed below the label.
        progressBar.setSize(table.getWidth(), taskHead.getY() * 0.9f);
        ActorUtil.centerActorHorizontal(progressBar, table);
        ActorUtil.centerBelow(progressBar, table, taskHead);
        // Converted to a fraction, so 75 percent becomes 0.75.
        progressBar.setProgress(data.getEventInfo().getOverviewPercent() / 100f, true);
        table.addActor(progressBar);

        return frame;
    }
}
