/*
 * Lists the team's members for the contest. init sends CONTEST_TEAM, and the listener rebuilds the
 * member list from the "member" array, sets help, then builds and shows the tab. build fills the
 * tab with a container table. It then puts one PlayerEntryView per member, numbered in response
 * order from 1, into a scroll pane inside that container.
 */
package de.bralevik.feuerwehrspiel.screens.contestscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.TeamMemberContestEntryData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamContestTab extends ScreenTab {

    /**
     * Replaced by a new array on each response; build iterates it directly, so it must be set
     * before build runs.
     */
    private Array<TeamMemberContestEntryData> entries;

    public TeamContestTab(TabScreen parentScreen) {
        super(parentScreen, true, "Team");

        listener = new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object networkArgument) {

                TeamContestTab.this.entries = new Array<>();

                // A missing "member" key leaves the list empty, and build then shows an empty
                // scroll pane, since this tab has no empty-state text.
                if(response.has("member"))
                    for(JsonValue member : response.get("member"))
                        entries.add(new TeamMemberContestEntryData(member));

                TeamContestTab.this.help = JsonParser.checkHelp(response, false);

                build();
                show();

            }
        };

    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.CONTEST_TEAM, listener, true);
    }

    @Override
    public void build() {
        super.build();
        // Each response rebuilds the tab, so the previous container and its views are removed
        // first.
        clearChildren();

        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());

        // The container matches the tab's size and is placed at the bottom, so it covers the whole
        // tab.
        Table container = new Table();
        container.setSize(getWidth(), getHeight());

        ActorUtil.placeActor(container, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        addActor(container);

        Array<Actor> playerViews = new Array<>();

        // Positions follow the server's order with no sorting here: the first member gets 1 and
        // the third gets 3.
        int position = 1;
        for (TeamMemberContestEntryData teamMemberContestEntryData : entries) {

            PlayerEntryView view = new PlayerEntryView(teamMemberContestEntryData);
            view.setStyle(PlayerEntryView.Style.CONTEST_MEMBERLIST);
            view.setPosition(position);
            view.setOnline(teamMemberContestEntryData.getMember().isOnline());
            view.setOnlineToolTip(teamMemberContestEntryData.getMember().getLastOnlineString());
            // Each view sizes itself to the container's width, so the rows span the full list.
            view.autoSize(container.getWidth());

            playerViews.add(view);

            ++position;
        }

        // Passes 1% of the tab height along with the views, for example 8 for an 800-high tab.
        Actorbuilder.ScrollPaneTable.buildScrollPane(container, playerViews, getHeight() * 0.01F);

    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAM.getAsRegion();
    }

}
