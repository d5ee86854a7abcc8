/*
 * Shows the players the user has recruited as a scrolling list built from a FRIENDS_RECRUITED
 * response. init sends the request, and its listener parses the "requests" array into data, clears
 * the old actors, stores the help value and rebuilds. build adds one PlayerEntryView per recruited
 * entry. It then pads the list with clickable add-player placeholders that switch the parent
 * screen to the tab at index 3.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRecruitedData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class FriendRecruitedTab extends ScreenTab {

    /**
     * Null until the first reply arrives; build iterates it, so build needs init's response first.
     */
    private Array<FriendRecruitedData> data;

    public FriendRecruitedTab(TabScreen parentScreen) {
        super(parentScreen, "Angeworbene");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_RECRUITED, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object token) {
                // get data
                data = JsonParser.parseRecruitedList(response.get("requests"));

                // clear previous view
                clearChildren();

                // set the help text
                help = JsonParser.checkHelp(response, false);

                // build view
                build();

                // show tab again
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());


        // player entry table
        Table table = new Table();
        table.setWidth(getWidth());

        // Same sizing as the other list tabs: a height of 600 gives rows 100 high and padding of
        // (120 - 100) / 6 ≈ 3.33.
        float entryHeight = getHeight() / 6;
        float padding = ((getHeight() / 5) - (getHeight() / 6)) / 6;

        for (FriendRecruitedData friend : data) {
            // Only the userData part of each recruited entry is shown.
            addPlayerEntry(table, entryHeight, padding, friend.userData);
        }

        // add placeholder rows, to scroll down past the last player.
        // also show add button
        while (table.getChildren().size < Math.max(10, data.size + 2)) {

            // The loop counts all table children, entries included, so the list reaches at least
            // 10 rows and always 2 more than the number of entries: 4 recruits get 6 placeholders,
            // while 12 get 2.
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(table.getWidth(), entryHeight);

            // add player button
            Image addButton = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
            float imageSize = entryHeight * .75f;
            ImageScaler.fitImage(addButton, imageSize, imageSize);
            addButton.setPosition(frame.getWidth() / 2, frame.getHeight() / 2, Align.center);
            // An alpha of 0.75 dims the icon against the frame.
            addButton.getColor().a = .75f;
            frame.addActor(addButton);

            table.add(frame).expand().size(frame.getWidth(), frame.getHeight()).padBottom(padding).row();
            frame.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Every placeholder leads to the same tab index, whichever row was clicked.
                    parentScreen.showTab(3);
                }
            });
        }

        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setBounds(0f, 0f, getWidth(), getHeight());
        // Only vertical scrolling is allowed; the pane fills the whole tab.
        scrollPane.setScrollingDisabled(true, false);
        addActor(scrollPane);
    }

    protected void addPlayerEntry(Table mainTable, float entryHeight, float padding, UserEntryData data) {
        PlayerEntryView player = new PlayerEntryView(data);
        // The style is fixed for this tab, and the cell's size is taken from the view after
        // autoSize at the table width.
        player.setStyle(PlayerEntryView.Style.FRIENDS_RECRUITED);
        player.autoSize(mainTable.getWidth());
        mainTable.add(player).expand().size(player.getWidth(), player.getHeight()).padBottom(padding).row();
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_FRIEND_OVERVIEW.getAsRegion();
    }
}
