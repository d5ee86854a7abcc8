/*
 * Loads the team fire-event ranking from the server and shows it as a scrollable list of team rows
 * with a page-button row. The constructor stores the parent table and calls init at once. init
 * sends a TEAM_FIRE_RANKING request, and its callback clears the tab, stores the parsed data, page
 * index and help flag, then calls build. build reads that stored data and takes its size from the
 * parent table, so it can only run after a response has arrived.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFireEventEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;

/**
 * This class represents the RankTab 'TeamFireEventRankTab' in the RankingScreen
 */
public class TeamFireEventRankTab extends RankTab<TeamFireEventEntryData> {
    /**
     * Table whose width and height build copies onto this tab on every rebuild.
     */
    private final Table parent;

    /**
     * Creates a new TeamFireEventRankTab and inits it.
     *
     * @param parent the parent Table
     */
    public TeamFireEventRankTab(Table parent) {
        this.parent = parent;
        init();
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        // When page is -1 the request asks for the team's own position, otherwise for that page
        // number. The callback overwrites page with the index the server returns, so a later init
        // asks by page.
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_FIRE_RANKING, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType originalRequest, Object context) {

                // Responses for any other request type are ignored.
                if (originalRequest == NetworkConstants.RequestType.TEAM_FIRE_RANKING) {

                    clearChildren();

                    data = JsonParser.parseTeamFireEventRanking(response);
                    page = data.getPageData().index;
                    help = JsonParser.checkHelp(response, false);
                    build();
                }
            }
        }, true, page == -1 ? new Pair("self", true) : new Pair("page", page));
    }

    @Override
    public void build() {
        super.build();

        setSize(parent.getWidth(), parent.getHeight());

        Table rankingTable = new Table();
        rankingTable.setWidth(getWidth());

        float sidePadding = 0f;
        float cellHeight = getHeight() / 5f;
        float entryHeight = getHeight() / 6f;
        // With a tab height of 900, cells are 180 and entries 150, so the gap below each row is
        // (180 - 150) / 6 = 5.
        float paddingBottom = (cellHeight - entryHeight) / 6f;

        for (final TeamFireEventEntryData ranking : data.getRankingEntries()) {
            TeamEntryView teamEntryView = new TeamEntryView(ranking);
            teamEntryView.setStyle(TeamEntryView.Style.TEAMFIRERANKING);
            teamEntryView.setPosition(ranking.rank);
            teamEntryView.setExtinguished(ranking.extinguishedOverallAverage);
            teamEntryView.setStageText(ranking.stageText);
            teamEntryView.disableTeamProfile();

            teamEntryView.autoSize(rankingTable.getWidth(), false);

            rankingTable.add(teamEntryView)
                    .expand()
                    .size(teamEntryView.getWidth(), teamEntryView.getHeight())
                    .padBottom(paddingBottom)
                    .row();
        }

        // Pads the list with empty frames until it holds entryLimit children. For example, 7 teams
        // and a limit of 10 give 3 frames; if there are as many entries as the limit or more, none
        // are added.
        while (rankingTable.getChildren().size < data.getPageData().entryLimit) {
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(rankingTable.getWidth(), TeamEntryView.getSingleLineVersionHeight(false));

            rankingTable.add(frame)
                    .expand()
                    .size(frame.getWidth(), frame.getHeight())
                    .padBottom(paddingBottom)
                    .row();
        }

        addPageButtonRow(0);

        // With sidePadding at 0, the first argument reduces to pageRow's height and the second to
        // the tab height minus pageRow's height. pageRow exists only after addPageButtonRow has
        // run.
        addScrollPane((pageRow.getHeight() + ((getHeight() - pageRow.getHeight()) * sidePadding)),
                (getHeight() - (pageRow.getHeight() * 1)) - ((getHeight() - pageRow.getHeight()) * sidePadding), rankingTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMS.getAsRegion();
    }
}
