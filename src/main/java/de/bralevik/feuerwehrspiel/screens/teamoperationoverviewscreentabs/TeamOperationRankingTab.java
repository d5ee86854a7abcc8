/*
 * Builds one page of the team operation ranking. init() requests either a page number or, while
 * page is -1, the player's own page, then rebuilds the ranking data from the "teamOperationTeams"
 * entries and builds. build() stacks an entry view for each team in a scroll pane, with a gold
 * frame for ranks 1 to 3, and pads the list with empty frames up to the page's entry limit. A row
 * of page buttons sits beneath the list.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class TeamOperationRankingTab extends RankTab<TeamOperationEntryData> {
    public TeamOperationRankingTab(TabScreen parentScreen) {
        super(parentScreen, false, "Rangliste");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // While page is -1, the request sends "self" instead of a page number, so the server picks
        // the page.
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_RANKING, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object additional) {
                clearChildren();
                data = new RankingTabData<>(value, "teamOperationTeams", TeamOperationEntryData.class);
                // The page index comes from the response, so a "self" request also records which
                // page it landed on.
                page = data.getPageData().index;
                AvatarTextureBuilder.dispose();
                help = JsonParser.checkHelp(value, false);
                build();
                show();
            }
        }, true, new Pair[]{page == -1 ? new Pair("self", Boolean.valueOf(true)) : new Pair("page", Integer.valueOf(page))});
    }

    @Override
    public void build() {
        super.build();

        Table parent = parentScreen.getTabContentTable();
        this.setSize(parent.getWidth(), parent.getHeight());
        Table scrollPaneTable = new Table();
        scrollPaneTable.setWidth(this.getWidth());
        // Despite its name, this value is the height of each placeholder frame: a sixth of the tab
        // height.
        float entryLimit = getHeight() / 6;
        // This reduces to a sixth of (h/5 - h/6), which is h/180; a tab 900 pixels high gets a gap
        // of 5.
        float spacing = (this.getHeight() / 5 - getHeight() / 6) / 6;

        Table spaceTable = new Table();
        spaceTable.setSize(scrollPaneTable.getWidth() * 0.98f, spacing);
        // A spacer row sits at the top of the list and is left out of the count in the padding
        // loop below.
        scrollPaneTable.add(spaceTable).expand().size(spaceTable.getWidth(), spaceTable.getHeight()).row();

        for (TeamOperationEntryData entryData : this.data.getRankingEntries()) {
            TeamEntryView teamEntry = new TeamEntryView(entryData);
            // Ranks 1 to 3 get the gold frame.
            if (entryData.rank <= 3)
                teamEntry.useFrame(FrameType.INSIDE_DARK_GOLDFRAME);
            teamEntry.setStyle(TeamEntryView.Style.TEAMOPERATIONRANKING);
            teamEntry.setPosition(entryData.rank);
            teamEntry.setOperationProgress(entryData.operationProgress);
            teamEntry.setDoneTime(entryData.timeDone);
            teamEntry.setBonus(entryData.bonus);
            teamEntry.autoSize(scrollPaneTable.getWidth() * 0.98f);

            scrollPaneTable.add(teamEntry).expand().size(teamEntry.getWidth(), teamEntry.getHeight()).padBottom(spacing).row();
        }

        // The top spacer row counts as a child and is left out. With a limit of 10 and 4 entries,
        // 6 empty frames are added.
        while (scrollPaneTable.getChildren().size - 1 < this.data.getPageData().entryLimit) {
            Frame empty = new Frame(FrameType.INSIDE_DARK);
            empty.setSize(scrollPaneTable.getWidth() * 0.98f, entryLimit);
            scrollPaneTable.add(empty).expand().size(empty.getWidth(), empty.getHeight()).padBottom(spacing).row();
        }

        // The page row is added first because its height is used to size and place the scroll
        // pane.
        addPageButtonRow(0f);
        addScrollPane(pageRow.getHeight(), this.getHeight() - pageRow.getHeight(), scrollPaneTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANK.getAsRegion();
    }
}
