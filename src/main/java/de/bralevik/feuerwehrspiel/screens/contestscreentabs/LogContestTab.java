/*
 * Shows the contest log as a list of rows. init sends a CONTEST_LOG request, and the response
 * listener rebuilds the entry list from the "log" array, keeps any "emptyText" and the help flag,
 * then calls build and show. build sizes the tab to the parent's content table and clears old
 * children. It then shows either one centred label with the empty text or one framed row per entry
 * inside a scroll pane. build reads entries, so it has to run after a response has filled them.
 */
package de.bralevik.feuerwehrspiel.screens.contestscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.LogContestData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class LogContestTab extends ScreenTab {

    /**
     * Replaced by a fresh array on every response, so reloading drops the old rows instead of
     * appending to them.
     */
    private Array<LogContestData> entries;
    /**
     * Only overwritten when the response has "emptyText"; otherwise the text from an earlier
     * response stays, or null on the first.
     */
    private String emptyText;

    public LogContestTab(TabScreen parentScreen) {
        super(parentScreen, "Aufzeichnungen");

        listener = new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object networkArgument) {

                // A new array per response means a response with no "log" key ends up in the
                // empty-state branch of build.
                LogContestTab.this.entries = new Array<>();

                if(response.has("log")) {

                    for(JsonValue value : response.get("log")) {

                        entries.add(new LogContestData(value));

                    }

                }

                if(response.has("emptyText"))
                    emptyText = response.getString("emptyText");

                // help is taken from each response, so it follows the latest server data.
                LogContestTab.this.help = JsonParser.checkHelp(response, false);
                build();
                show();

            }
        };

    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.CONTEST_LOG, listener, true);
    }

    @Override
    public void build() {
        super.build();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());

        // Each response triggers another build, so old labels or scroll panes must be removed
        // first or they would stack.
        clearChildren();

        if(entries.size == 0) {

            FitLabel emptyLabel = new FitLabel(emptyText, FontAsset.OPENSANS_32_BOLD.getStyle());
            // The label gets the full width and a tenth of the height; for a 600-high tab that is
            // 60 pixels, centred on both axes.
            emptyLabel.setSize(getWidth(), getHeight() * 0.1F);
            emptyLabel.fitBest(1.3F, false);
            emptyLabel.setAlignment(Align.center);

            ActorUtil.placeActor(emptyLabel, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);

            addActor(emptyLabel);

        } else {

            Array<Actor> actors = new Array<>();

            for (LogContestData entry : entries) buildLogEntry(actors, entry);

            // A blank actor a tenth of the tab height tall goes after the last row, leaving empty
            // space at the end of the list.
            Actor bottom = new Actor(); bottom.setSize(getWidth(), getHeight() * 0.1F);
            actors.add(bottom);

            Actorbuilder.ScrollPaneTable.buildScrollPane(this, actors, getHeight() * 0.005F);

        }
    }

    /**
     * Builds one row 7.5% of the tab height tall, with three labels splitting the frame's padding
     * width 52.5 / 27.5 / 20 percent, which adds up to the whole width.
     */
    private void buildLogEntry(Array<Actor> actors, LogContestData logContestData) {

        Frame frame = new Frame(FrameType.INSIDE_DARK); frame.setSize(getWidth(), getHeight() * 0.075F);

        Table padding = frame.getPaddingTable();

        FitLabel mainTextLabel = new FitLabel(logContestData.getText());
        mainTextLabel.setSize(padding.getWidth() * 0.525F, padding.getHeight());
        mainTextLabel.fitBest(1.0F, false);
        ActorUtil.placeActor(mainTextLabel, padding, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        padding.addActor(mainTextLabel);

        FitLabel dateLabel = new FitLabel(logContestData.getDate());
        dateLabel.setSize(padding.getWidth() * 0.275F, padding.getHeight());
        dateLabel.fitBest(1.0F, false);
        // The date starts where the text ends. With a padding width of 400, the text (placed at
        // the left) covers 0–210, the date 210–320, and the value, aligned right, 320–400.
        ActorUtil.placeActor(dateLabel, padding, mainTextLabel.getX() + mainTextLabel.getWidth(), ActorUtil.Align.CENTER);
        padding.addActor(dateLabel);

        FitLabel valueLabel = new FitLabel(logContestData.getValue());
        valueLabel.setSize(padding.getWidth() * 0.2F, padding.getHeight());
        valueLabel.fitBest(1.0F, false);
        ActorUtil.placeActor(valueLabel, padding, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        padding.addActor(valueLabel);

        // Rows are appended in the order the caller iterates, so the list keeps the server's entry
        // order.
        actors.add(frame);

    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_STATISTIC.getAsRegion();
    }

}
