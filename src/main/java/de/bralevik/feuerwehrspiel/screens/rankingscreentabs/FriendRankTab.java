/*
 * Shows a paged ranking of the player's friends inside a tab of the ranking screen. init sends a
 * RANKING_FRIENDS request carrying the current search text. When the reply arrives, it clears the
 * tab, parses the entries and page data, and rebuilds the tab through build. build relies on the
 * RankTab helpers for the page buttons, function row, search field and scroll pane. Slots left
 * empty on a page become buttons for adding friends.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FriendEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.FriendsScreen;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class FriendRankTab extends RankTab<FriendEntryData> {
    public FriendRankTab(TabScreen parentScreen) {
        super(parentScreen, false, "Kollegen");
    }

    @Override
    public void init() {
        // The search mode is reset on every request, and the request itself carries only the
        // search text.
        searchParameter = SearchParameter.NOTHING;
        HTTP.logResponseOnce();
        // The search field only exists once build has run, so the first request sends an empty
        // SearchParam.
        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_FRIENDS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue responseJson, NetworkConstants.RequestType requestType, Object result) {
                // Replies for other request types are ignored.
                if (requestType == NetworkConstants.RequestType.RANKING_FRIENDS) {
                    // clearChildren also nulls the function row, scroll pane and page row
                    // references, which the RankTab add methods require before build can add them
                    // again.
                    clearChildren();
                    data = JsonParser.parseFriendRanking(responseJson);
                    // The current page is taken from the server's reply, not from what was
                    // requested.
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help = JsonParser.checkHelp(responseJson,false);
                    build();
                    show();
                }
            }
        }, true, new Pair[]{new Pair("SearchParam", searchTextField == null ? "" : searchTextField.getText())});
    }

    @Override
    public void build() {
        super.build();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // Each row takes a sixth of the tab height, and the gap is (h/5 - h/6)/6 = h/180. For a
        // 900-high tab that gives rows of 150 and a padding of 5.
        float rowHeight = getHeight() / 6F,
              rowPadding = ((getHeight() / 5F) - (getHeight() / 6F)) / 6F;
        /// Entries ///
        for (FriendEntryData entryData : data.getRankingEntries()) {
            // The rank comes from the page and the entries already added. On page 2 with an entry
            // limit of 5, the third entry (two children present) gets (2-1)*5+2+1 = 8.
            addPlayerEntry(entryTable, rowHeight, rowPadding, entryData, (data.getPageData().index - 1) * data.getPageData().entryLimit + entryTable.getChildren().size + 1, PlayerEntryView.Style.FRIENDS_RANKING);
        }
        //fill tab if it is not filled (friend adding button)
        while (entryTable.getChildren().size < data.getPageData().entryLimit) {
            // Pages with fewer entries than the limit are padded with dark rows until the table
            // holds entryLimit children. Each padding row shows a translucent add-player icon that
            // opens the friends screen when clicked.
            Frame row = new Frame(FrameType.INSIDE_DARK);
            row.setSize(entryTable.getWidth(), rowHeight);
            entryTable.add(row).expand().size(row.getWidth(), row.getHeight()).padBottom(rowPadding).row();
            Image icon = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
            ImageScaler.fitImage(icon, rowHeight * 0.75f, rowHeight * 0.75f);
            icon.setPosition(row.getWidth() / 2, row.getHeight() / 2, Align.center);
            icon.getColor().a = 0.75f;
            row.addActor(icon);
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {super.clicked(event, x, y);new FriendsScreen(3);}});
        }
        /// Function Row ///
        addPageButtonRow(0);
        // The function row takes the top tenth of the tab, and the page row added just above at y
        // 0 takes the bottom tenth.
        addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
        addShowAllButton(0, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                searchTextField.setText("");
                // Show-all clears the search text and resets page before reloading, so the next
                // request sends an empty SearchParam.
                page = -1;
                init();}});
        // The search field starts just past the show-all icon plus a 5% gap and takes the rest of
        // the padded row width.
        addSearchField(showAllButton.getWidth() * 1.05f, functionRow.getPaddingTable().getWidth() - showAllButton.getWidth() * 1.05f);
        // The scroll pane fills the space between the two rows, leaving 1% below the function row.
        // For a height of 900 it starts at 90 and is 810*0.99-90 = 711.9 high.
        addScrollPane(pageRow.getHeight(), functionRow.getY() * 0.99f - pageRow.getHeight(), entryTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_FRIENDSTAB.getAsRegion();
    }
}
