/*
 * Requests the player's own statistics and shows them as a scrolling list of alternating label
 * rows. init sends STATISTICS_PERSONAL, and the callback parses the reply into the field, then
 * calls build and show in that order. build reads that field, fits the tab to the parent's content
 * table and adds one LabelPair per pair. A trailing empty actor follows the rows, and the scroll
 * pane builder lays everything out.
 */
package de.bralevik.feuerwehrspiel.screens.statisticscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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
 * <br> Displays personal statistics
 */
public class PersonalStatisticsTab extends ScreenTab {

    /**
     * Set by the response callback in init. build reads its pair list directly, so it must not be
     * called before a response.
     */
    private Statistics statistics;

    public PersonalStatisticsTab(TabScreen parentScreen) {
        super(parentScreen, false, "Meine Statistik");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.STATISTICS_PERSONAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                // Replies for other request types are ignored, so nothing is parsed or rebuilt for
                // them.
                if (requestType == NetworkConstants.RequestType.STATISTICS_PERSONAL) {
                    statistics = JsonParser.parsePersonalStatistics(values);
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
        // Row sizes are computed from getHeight(), so the tab must take the content table's size
        // before the loop runs.
        setSize(contentTable.getWidth(), contentTable.getHeight());


        Array<Actor> labelPairs = new Array<>();
        for (int i = 0; i < statistics.getStatistics().size; i++) {
            Pair<String, String> pair = statistics.getStatistics().get(i);
            // Odd indices pass true as the last argument and even indices pass false, so
            // consecutive rows differ.
            LabelPair labelPair = new LabelPair(pair.first, pair.second, 0.75f, i % 2 != 0);
            labelPair.allowToDoubleHeightIfNeedToFitContent();
            // Rows use full width and 5% of the tab height; a 600 px tall tab gives 30 px rows.
            labelPair.setSize(getWidth(), getHeight() * 0.05f);
            labelPairs.add(labelPair);
        }

        // The spacer is 10% of the tab height and adds blank space after the final statistic.
        Actor offset = new Actor();
        offset.setSize(getWidth(), getHeight() * 0.1f);

        labelPairs.add(offset);
        // Items are separated by 0.5% of the tab height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, labelPairs, getHeight() * 0.005f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_STATS_PLAYER.getAsRegion();
    }
}
