/*
 * Shows one of three player lists (friends, team or ignored), chosen by the ListType given at
 * construction. init sends a FRIENDS_LIST request that carries the type's param; the listener
 * parses the "friends" array into friendList, clears the old actors and rebuilds. build adds one
 * PlayerEntryView row per entry, styled by type, then pads the list with clickable placeholder
 * frames and wraps everything in a vertically scrolling pane. The type also selects the tab title,
 * the icon and the placeholder image.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.graphics.Color;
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
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.RankingScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FriendListTab extends ScreenTab {

    /**
     * Null until the first response arrives; build iterates it, so build depends on init's reply
     * having arrived.
     */
    private Array<UserEntryData> friendList;
    /**
     * Fixed for each tab instance; it drives the request parameter, the row style, the placeholder
     * icon, the click action and the tab icon.
     */
    private final ListType type;

    public FriendListTab(TabScreen parentScreen, ListType type) {
        super(parentScreen, type.title);
        this.type = type;
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();

        // All three lists use the same request type; only the paired type.param, sent with the
        // value true, differs between them.
        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_LIST, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object token) {
                // get data
                friendList = JsonParser.parseFriendList(response.get("friends"));

                // clear previous view
                clearChildren();

                // build view
                build();

                // show tab again
                show();
            }
        }, true, new Pair<>(type.param, true));
    }

    @Override
    public void build() {
        super.build();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());


        // user entry table
        Table table = new Table();
        table.setWidth(getWidth());

        // Each row takes a sixth of the tab height, and the gap is a sixth of the difference
        // between a fifth and a sixth. Example: a height of 600 gives entryHeight 100 and padding
        // (120 - 100) / 6 ≈ 3.33.
        float entryHeight = getHeight() / 6;
        float padding = ((getHeight() / 5) - (getHeight() / 6)) / 6;

        for (UserEntryData data : friendList) {
            addPlayerEntry(table, entryHeight, padding, data);
        }

        // add placeholder rows, to scroll down past the last player.
        while (table.getChildren().size < Math.max(8, friendList.size + 2)) {

            // Each add puts exactly one child in the table, so the loop tops the list up to at
            // least 8 rows and always to two more than the number of entries: 3 friends get 5
            // placeholders, while 10 friends get 2.
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(table.getWidth(), entryHeight);

            // The icon comes from the type: player-add for friends, team-add for team and mute for
            // ignore.
            Image placeholder = new Image(type.placeholder.getAsRegion());
            float placeholderSize = .75f * entryHeight;
            ImageScaler.fitImage(placeholder, placeholderSize, placeholderSize);
            placeholder.setPosition(frame.getWidth() / 2, frame.getHeight() / 2, Align.center);
            // An alpha of 0.75 dims the icon against the frame.
            placeholder.getColor().a = .75f;
            frame.addActor(placeholder);

            // Placeholder rows use entryHeight, while entry rows take whatever height the view
            // reports after autoSize.
            table.add(frame).expand().size(frame.getWidth(), frame.getHeight()).padBottom(padding).row();

            frame.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Team and ignore placeholders construct a RankingScreen, and friends
                    // placeholders ask the parent screen for the tab at index 3. FRIENDS then runs
                    // on into default, which does nothing more.
                    switch (type) {
                        case IGNORE:
                        case TEAM:
                            new RankingScreen();
                            break;

                        case FRIENDS:
                            parentScreen.showTab(3);

                        default:
                            break;
                    }
                }
            });
        }

        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setBounds(0f, 0f, getWidth(), getHeight());
        // Horizontal scrolling is off and vertical scrolling is on; the pane fills the tab and
        // clips the taller table.
        scrollPane.setScrollingDisabled(true, false);
        addActor(scrollPane);
    }

    protected void addPlayerEntry(Table table, float entryHeight, float padding, UserEntryData data) {
        PlayerEntryView player = new PlayerEntryView(data);
        // All three types are handled here, so every entry gets a style.
        switch (type) {
            case IGNORE:
                player.setStyle(PlayerEntryView.Style.IGNORE_LIST);
                break;

            case TEAM:
                player.setStyle(PlayerEntryView.Style.COLLEAGUE_RANKING);
                break;

            case FRIENDS:
                player.setStyle(PlayerEntryView.Style.FRIENDS_RANKING);
                break;
        }
        player.setHonor(data.honor);
        // The width comes from the table; the height comes from the view itself and is used
        // unchanged for the cell.
        player.autoSize(table.getWidth());
        table.add(player).expand().size(player.getWidth(), player.getHeight()).padBottom(padding).row();
    }

    /**
     * Builds a framed user row by hand inside the frame's padding table, with avatar, job head,
     * name, rank, team and honor, each sized as a fraction of the padding table.
     */
    protected void addUserRow(Table mainTable, float entryHeight, float padding, UserEntryData data) {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(mainTable.getWidth(), entryHeight);
        mainTable.add(frame).expand().size(frame.getWidth(), frame.getHeight()).padBottom(padding).row();

        Table table = frame.getPaddingTable();

        // Avatar
        AvatarView avatar = new AvatarView(data.avatarString);
        avatar.setSize(table.getWidth(), table.getHeight());
        // Clicking the avatar opens the profile for this user's id.
        avatar.showProfileOnClick(data.id);
        table.addActor(avatar);

        // job
        JobHead job = new JobHead(data.job);
        ImageScaler.fitImage(job, table.getHeight() / 2.5f, table.getHeight() / 2.5f);
        // The job head starts at the avatar's right edge, with its centre a fifth of the row
        // height below the top.
        job.setPosition(avatar.getX() + avatar.getWidth(), table.getHeight() - table.getHeight() / 5f - job.getHeight() / 2);
        table.addActor(job);

        // player name
        FitLabel name = new FitLabel(data.name, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The name fills the upper part of the row, from the job head to the horizontal middle.
        name.setSize(table.getWidth() / 2 - job.getWidth(), table.getHeight() / 2.5f);
        name.setPosition(job.getX() + job.getWidth(), table.getHeight() - name.getHeight());
        name.fitBest(1.25f);
        table.addActor(name);

        // rank
        RankAndDiff rankAndDiff = new RankAndDiff(data.federalStateRank, data.federalStateRankNumber, 0.8f);
        // The rank sits below the name and takes half of the height left under it.
        rankAndDiff.setSize(table.getWidth() / 2 - job.getWidth() * .1f, (table.getHeight() - name.getHeight()) / 2);
        rankAndDiff.setPosition(job.getX() + job.getWidth() * .1f, name.getY() - rankAndDiff.getHeight());
        rankAndDiff.getRankLabel().setColor(new Color(0xF09700FF));
        rankAndDiff.getRankLabel().fitBest(1.25f, false);
        table.addActor(rankAndDiff);

        // Team
        boolean hasTeam = !data.teamName.equals("0");
        // A team name of "0" stands for no team; in that case a fallback text is shown in grey
        // instead.
        FitLabel team = new FitLabel((hasTeam) ? data.teamName : "In keinem Team!");
        // The height equals the rank's y, so the team label fills the space down to the row's
        // bottom.
        team.setSize(table.getWidth() / 2 - job.getWidth() * .1f, rankAndDiff.getY());
        team.setPosition(rankAndDiff.getX(), rankAndDiff.getY() - team.getHeight());
        if(!hasTeam)
            team.setColor(Color.GRAY);
        table.addActor(team);

        // Info Table
        Table sideTable = new Table();
        sideTable.setSize(table.getWidth() - name.getX() - name.getWidth(), table.getHeight() / 2);
        sideTable.setPosition(table.getWidth() - sideTable.getWidth(), table.getHeight() / 2);
        table.addActor(sideTable);

        // Honor
        sideTable = new Table();
        sideTable.setSize(table.getWidth() - name.getX() - name.getWidth(), table.getHeight() / 2);
        sideTable.setPosition(table.getWidth() - sideTable.getWidth(), 0f);
        table.addActor(sideTable);

        Image image = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
        ImageScaler.fitImage(image, sideTable.getHeight() / 1.5f, sideTable.getHeight() / 1.5f);
        // The reputation icon is centred at 80% of the side table's width, in the lower half of
        // the row.
        image.setPosition(sideTable.getWidth() * .8f - image.getWidth() / 2, sideTable.getHeight() / 2 - image.getWidth() / 2);
        sideTable.addActor(image);

        // Honor is shown with thousands separators, right-aligned in the left 60% of the side
        // table, so it ends just before the icon.
        FitLabel label = new FitLabel(Numberformater.addThousandsSeparator(data.honor));
        label.setSize(sideTable.getWidth() * .6f, sideTable.getHeight());
        label.fitBest(1.25f);
        label.setAlignment(Align.right);
        sideTable.addActor(label);
    }

    @Override
    public TextureRegion getIcon() {
        // Each constant maps to its own icon; default returns null only for a constant not listed
        // here, which the three current constants never reach.
        switch (type) {
            case IGNORE:
                return AtlasTexture.ICON_MUTE.getAsRegion();
            case TEAM:
                return AtlasTexture.ICON_TEAM.getAsRegion();
            case FRIENDS:
                return AtlasTexture.ICON_FRIENDS.getAsRegion();

            default:
                return null;
        }
    }

    /**
     * Each constant carries the request parameter, the placeholder-row icon and the tab title.
     */
    public enum ListType {
        FRIENDS("friends", AtlasTexture.ICON_PLAYER_ADD, "Kollegen"),
        TEAM("team", AtlasTexture.ICON_TEAM_ADD, "Team"),
        IGNORE("ignore", AtlasTexture.ICON_MUTE, "Ignoriert");

        public final String param;
        public final AtlasTexture placeholder;
        public final String title;

        private ListType(String param, AtlasTexture placeholder, String title) {
            this.param = param;
            this.placeholder = placeholder;
            this.title = title;
        }
    }
}
