/*
 * Shows the player ranking with paging, a name search, and buttons for all players and the own
 * position. init picks one request parameter from searchParameter, resets it to NOTHING, and sends
 * a RANKING_USER request; the reply callback replaces data and page, then rebuilds and shows the
 * tab. build lays out one entry per parsed player through addPlayerEntry and pads to the page's
 * entry limit. It then adds the page row, the function row with its controls, and the scroll pane
 * in that order, since each reads sizes of widgets added earlier.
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
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * This class represents the RankTab 'player' in the RankingScreen
 */
public class UserRankTab extends RankTab<UserEntryData> {

    /**
     * Creates a new UserRankTab.
     *
     * @param parentScreen The parent screen of the tab
     */
    public UserRankTab(TabScreen parentScreen) {
        super(parentScreen, false, "Spieler");
        // The first init therefore asks for the player's own position.
        searchParameter = SearchParameter.SELF;
    }

    @Override
    public void init() {
        // Defaults to the current page. SELF and NAME override it; other values keep it.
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

        // Cleared so that paging afterwards requests by page number instead of repeating a self or
        // name lookup.
        searchParameter = SearchParameter.NOTHING;

        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_USER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType originalRequest, Object context) {

                if (originalRequest == NetworkConstants.RequestType.RANKING_USER) {

                    clearChildren();

                    data = JsonParser.parseUserRanking(response);
                    // After a self or name lookup, this moves page to whatever page the server
                    // returned.
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help = JsonParser.checkHelp(response, false);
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
        float paddingBottom = (cellHeight - entryHeight) / 6f;

        for (final UserEntryData ranking : data.getRankingEntries()) {
            // The rank is (page index - 1) * entryLimit + current child count + 1, with the count
            // read before the call adds anything. On page 3 with a limit of 10, the first player
            // is 21.
            addPlayerEntry(rankingTable, entryHeight, paddingBottom, ranking,
                    ((data.getPageData().index - 1) * data.getPageData().entryLimit) + rankingTable.getChildren().size + 1, PlayerEntryView.Style.PLAYERRANKING);
        }

        // Empty frames fill the remaining rows up to entryLimit. For example, 6 players with a
        // limit of 10 get 4 filler rows.
        while (rankingTable.getChildren().size < data.getPageData().entryLimit) {
            Frame frame = new Frame(FrameType.INSIDE_DARK);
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

                // Resets the search and asks for page 1. searchParameter is not set here, so it
                // keeps the NOTHING left by the last init.
                searchTextField.setText("");
                page = 1;
                init();
            }
        });

        addOwnPositionButton(showAllButton.getWidth());

        // Takes the function row's width left after the two buttons, starting at the own-position
        // button's right edge.
        addSearchField(ownPositionButton.getX() + ownPositionButton.getWidth(),
                (functionRow.getPaddingTable().getWidth() - ownPositionButton.getWidth() - showAllButton.getWidth()));

        // Both pageRow and functionRow must exist here. With sidePadding at 0, the pane's
        // arguments are pageRow's height and 99% of functionRow's y minus that height.
        addScrollPane((pageRow.getHeight() + ((getHeight() - pageRow.getHeight() - 1) * sidePadding)),
                ((functionRow.getY() * 0.99F) - (pageRow.getHeight()) - ((getHeight() - pageRow.getHeight()) * sidePadding)), rankingTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_PLAYER.getAsRegion();
    }
}
