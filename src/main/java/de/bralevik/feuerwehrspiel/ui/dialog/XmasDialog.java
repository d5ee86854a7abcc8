/*
 * Shows the Christmas event dialog. The constructor's load requests the Christmas overview, turns
 * the "xmas" part of the reply into XmasDialogData and calls readyToShow. reload repeats the
 * request but calls build directly. build reads data, so a response must have arrived before it
 * runs. The layout is a scroll list that starts with an overview panel (headline, total-progress
 * label, help icon with tooltip, progress bar), followed by one XmasTaskView per task.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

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
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasTask;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.tooltip.XmasVehicleToolTip;
import de.bralevik.feuerwehrspiel.ui.xmas.xmasdialog.XmasTaskView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class XmasDialog extends Dialog implements ReloadListener {

    /**
     * Parsed server reply; null until the first response that contains "xmas", then replaced on
     * every reload.
     */
    private XmasDialogData data;

    /**
     * holt sich alle daten und baut alles initial auf
     */
    public XmasDialog() {
        closeOnBackClick = true;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object sender) {
                super.response(jsonValue, type, sender);
                // A reply without an "xmas" key leaves data unchanged, and the dialog is then
                // never marked ready to show.
                if (jsonValue.has("xmas")) {
                    data = new XmasDialogData(jsonValue.get("xmas"));
                    readyToShow();
                }
            }
        }, true);
    }

    @Override
    public void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_OVERVIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType type, Object sender) {
                super.response(jsonValue, type, sender);
                if (jsonValue.has("xmas")) {
                    data = new XmasDialogData(jsonValue.get("xmas"));
                    // Unlike load, this rebuilds through build right away instead of calling
                    // readyToShow again.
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
        // Takes 92.5% of the front stage width and 80% of its height; a 1280 x 720 stage gives
        // 1184 x 576.
        return new Vector2(Constants.currentFrontStageWidth * 0.925f, Constants.currentFrontStageHeight * 0.8f);
    }

    /**
     * zeichnet die oberflache
     */
    @Override
    protected void build() {
        // Clearing first keeps a reload from stacking a second frame on top of the old one.
        content.clearChildren();
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();

        // The overview panel is the first list entry, so it scrolls together with the task views;
        // every task view is sized to the padding table width.
        Array<Actor> list = new Array<>();
        list.add(addOverview(table));
        for (XmasTask task : data.getTasks()) {
            list.add(new XmasTaskView(task, this, table.getWidth()));
        }
        // The third argument is 1% of the padding table height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table, list, table.getHeight() * 0.01f);

        addCloseButton();
    }

    private Frame addOverview(Table parent) {

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // The overview takes 35% of the padding table height; inside its own padding table, the
        // headline takes the top 70% and the progress label takes 15% below it.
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
        // Shrinking the label to its text width makes getRight() the end of the text, so the help
        // icon can sit right next to it.
        taskHead.setWidth(taskHead.getPrefWidth());
        ActorUtil.placeActor(taskHead, table, ActorUtil.Align.CENTER, headline.getY() - taskHead.getHeight() * 1.1f);
        table.addActor(taskHead);

        Image questionMark = new Image(AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
        // The icon fits the space from the label's right edge to the parent width, no taller than
        // the label, and is then centred vertically on the label.
        ImageScaler.fitImage(questionMark, parent.getWidth() - taskHead.getRight(), taskHead.getHeight());
        questionMark.setPosition(taskHead.getRight(), taskHead.getY() + (taskHead.getHeight() / 2) - (questionMark.getHeight() / 2));
        table.addActor(questionMark);
        // The tooltip is built around the icon and not kept in a field here.
        new XmasVehicleToolTip(data.getEventInfo(), questionMark);

        // The fill color and the white font switch at the same threshold, so 100 percent or more
        // gets the other fill color together with white text.
        Color pgColor = data.getEventInfo().getOverviewPercent() >= 100 ? new Color(0x60C328FF) : new Color(0xF09700FF);
        ProgressBar progressBar = new ProgressBar(AssetHolder.getColorRegion(pgColor));

        if (data.getEventInfo().getOverviewPercent() >= 100) {
            progressBar.setFontColor(Color.WHITE);
        }

        // The bar height is 90% of the space below the label, which is the label's y position; a
        // label at y=40 gives a bar 36 high.
        progressBar.setSize(table.getWidth(), taskHead.getY() * 0.9f);
        ActorUtil.centerActorHorizontal(progressBar, table);
        ActorUtil.centerBelow(progressBar, table, taskHead);
        // The percent value is scaled to a fraction, so 45 becomes 0.45; values above 100 are
        // passed on as they are, for example 1.2.
        progressBar.setProgress(data.getEventInfo().getOverviewPercent() / 100f, true);
        table.addActor(progressBar);

        return frame;
    }
}
