/*
 * Fetches game-wide statistics from the server and lists them as scrolling label rows in a tab.
 * init sends the STATISTICS_OVERALL request, and its callback stores the parsed Statistics in the
 * field before calling build and then show. That means build depends on the callback having run
 * first. build sizes the tab to the parent screen's tab content area, turns each key/value pair
 * into a LabelPair row, appends a spacer and hands the list to the scroll pane builder.
 */
package de.bralevik.feuerwehrspiel.screens.statisticscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.statisticsscreen.Statistics;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.statisticsscreen.LabelPair;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * A {@link ScreenTab}
 * <br> Displays generally (any user) statistics of the game
 */
public class OverallStatisticsTab extends ScreenTab {

    /**
     * Assigned only in the init callback. build dereferences it, so build must run after a
     * response has arrived.
     */
    private Statistics statistics;

    public OverallStatisticsTab(TabScreen parentScreen) {
        super(parentScreen, false, "Spielstatistik");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.STATISTICS_OVERALL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                // Only a response for this request type is handled; any other type leaves the tab
                // unchanged.
                if (requestType == NetworkConstants.RequestType.STATISTICS_OVERALL) {
                    statistics = JsonParser.parseOverallStatistics(values);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        Table contentTable = parentScreen.getTabContentTable();
        // The tab is sized first because every row height and gap below is a fraction of
        // getHeight().
        setSize(contentTable.getWidth(), contentTable.getHeight());


        Array<Actor> labelPairs = new Array<>();
        for (int i = 0; i < statistics.getStatistics().size; i++) {
            Pair<String, String> pair = statistics.getStatistics().get(i);
            // i % 2 != 0 alternates the last argument by row: row 0 gets false, row 1 true, row 2
            // false, and so on.
            LabelPair labelPair = new LabelPair(pair.first, pair.second, 0.75f, i % 2 != 0);
            labelPair.allowToDoubleHeightIfNeedToFitContent();
            // Each row spans the full tab width and starts at 5% of the tab height, e.g. 20 px in
            // a 400 px tall tab.
            labelPair.setSize(getWidth(), getHeight() * 0.05f);
            labelPairs.add(labelPair);
        }

        // This empty actor goes after the last row and adds a gap of 10% of the tab height at the
        // end of the list.
        Actor offset = new Actor();
        offset.setSize(getWidth(), getHeight() * 0.1f);
        offset.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        labelPairs.add(offset);

        // Gaps between list items are 0.5% of the tab height, e.g. 2 px in a 400 px tall tab.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, labelPairs, getHeight() * 0.005f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_STATS_WORLD.getAsRegion();
    }
}
