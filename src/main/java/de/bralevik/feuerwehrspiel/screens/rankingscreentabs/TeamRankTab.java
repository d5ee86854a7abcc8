/*
 * Shows the team ranking with paging, a search field, and buttons for showing all teams or jumping
 * to one's own position. init turns the current searchParameter into one request parameter, resets
 * it, and sends a RANKING_TEAM request; the callback parses the reply into data and page, then
 * calls build and show. build needs that data. It lays out the entries, empty filler rows, the
 * page row, the function row with its buttons and search field, and finally the scroll pane. Each
 * step reads sizes of widgets placed before it.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * This class represents the RankTab 'Team' in the RankingScreen
 */
public class TeamRankTab extends RankTab<TeamEntryData> {

    /**
     * Creates a new TeamRankTab.
     *
     * @param parentScreen The parent screen of the tab
     */
    public TeamRankTab(TabScreen parentScreen) {
        super(parentScreen, false, "Team");
        // Makes the first init ask for the own team's position rather than a page.
        searchParameter = SearchParameter.SELF;
    }

    @Override
    public void init() {
        // SELF asks for the own position and NAME sends the search text. Any other value falls
        // back to the current page.
        Pair requestParam = new Pair("page", page);
        switch (searchParameter) {
            case SELF:
                requestParam = new Pair("self", true);
                break;
            case NAME:
                requestParam = new Pair("SearchParam", getSearchText());
                break;
            default:
                break;
        }

        // Reset after each use, so a later init requests by page unless searchParameter is set
        // again first.
        searchParameter = SearchParameter.NOTHING;

        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_TEAM, new NetworkListenerAdapter() {

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType originalRequest, Object context) {

                if (originalRequest == NetworkConstants.RequestType.RANKING_TEAM) {

                    clearChildren();

                    data = JsonParser.parseTeamRanking(response);
                    // Taking the page from the reply keeps page in step when a self or name
                    // request lands on a page the tab did not ask for.
                    page = data.getPageData().index;
                    help = JsonParser.checkHelp(response, false);
                    AvatarTextureBuilder.dispose();
                    build();
                    show();

                }
            }
        }, true, requestParam);
    }

    @Override
    public void build() {
        super.build();

        //Main table
        Table parent = parentScreen.getTabContentTable();
        setSize(parent.getWidth(), parent.getHeight());

        Table rankingTable = new Table();
        rankingTable.setWidth(getWidth());

        float sidePadding = 0f;
        float cellHeight = getHeight() / 5f;
        float entryHeight = getHeight() / 6f;
        // For a 900-high tab this gives a cell height of 180, an entry height of 150 and a bottom
        // gap of 5.
        float paddingBottom = (cellHeight - entryHeight) / 6f;

        for (final TeamEntryData ranking : data.getRankingEntries()) {
            TeamEntryView teamEntryView = new TeamEntryView(ranking);
            teamEntryView.setStyle(TeamEntryView.Style.TEAMRANKING);
            teamEntryView.setPosition(ranking.rank);
            teamEntryView.setHonor(ranking.score);
            teamEntryView.autoSize(rankingTable.getWidth());

            rankingTable.add(teamEntryView)
                    .expand()
                    .size(teamEntryView.getWidth(), teamEntryView.getHeight())
                    .padBottom(paddingBottom)
                    .row();
        }

        // Fills up to entryLimit rows with empty frames as high as entryHeight, so a short last
        // page keeps the full list length.
        while (rankingTable.getChildren().size < data.getPageData().entryLimit) {
            Frame frame = new Frame(FrameType.BEEF_BAR_FRAME);
            frame.setSize(rankingTable.getWidth(), entryHeight);

            rankingTable.add(frame)
                    .expand()
                    .size(frame.getWidth(), frame.getHeight())
                    .padBottom(paddingBottom)
                    .row();
        }

        addPageButtonRow(0);

        addFunctionRow(getHeight() * 0.9F, getHeight() * 0.1F);

        addShowAllButton(0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Clears the search text and asks for page 1. searchParameter is not touched here,
                // so init uses whatever it holds, which is NOTHING after every earlier init.
                searchTextField.setText("");
                page = 1;
                init();
            }
        });

        // showAllButton must already exist, since its width is passed here and subtracted below.
        addOwnPositionButton(showAllButton.getWidth());

        // The search field starts at the own-position button's right edge and takes the width the
        // function row has left after both buttons.
        addSearchField(ownPositionButton.getX() + ownPositionButton.getWidth(),
                (functionRow.getPaddingTable().getWidth() - ownPositionButton.getWidth() - showAllButton.getWidth()));

        // With sidePadding at 0, the arguments become pageRow's height and 99% of the function
        // row's y minus pageRow's height, leaving the list between the two rows. Both rows must
        // exist before this call.
        addScrollPane((pageRow.getHeight() + ((getHeight() - pageRow.getHeight() - 1) * sidePadding)),
                ((functionRow.getY() * 0.99F) - (pageRow.getHeight()) - ((getHeight() - pageRow.getHeight()) * sidePadding)), rankingTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMS.getAsRegion();
    }
}
