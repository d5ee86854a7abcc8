/*
 * Shows the player's team fight history as pages of entries, each with a replay control. init
 * requests TEAMFIGHT_HISTORY for the current page. When the reply arrives, it clears the tab,
 * parses the entries, takes the page from the reply and rebuilds. build fills a table with one
 * TeamEntryView per fight and pads it with empty frames up to the page's entry limit. It lays out
 * only the page-button row and a scroll pane, with no function row.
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
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFightHistoryEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;

public class TeamFightHistoryTab extends RankTab<TeamFightHistoryEntryData> {
    public TeamFightHistoryTab(TabScreen parentScreen) {
        super(parentScreen, true, "Historie");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // While no page has been chosen (page is -1), the request sends self=true instead of a
        // page number; afterwards it sends the stored page.
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue responseJson, NetworkConstants.RequestType requestType, Object result) {
                // Replies for other request types are ignored.
                if (requestType == NetworkConstants.RequestType.TEAMFIGHT_HISTORY) {
                    clearChildren();
                    data = JsonParser.parseTeamFightHistory(responseJson);
                    // From here on, page holds the index the server reports, so later requests
                    // send a page number.
                    page = data.getPageData().index;
                    help = JsonParser.checkHelp(responseJson,false);
                    build();
                    show();
                }
            }
        }, true, new Pair[]{page == -1 ? new Pair("self", true) : new Pair("page", page)});
    }

    @Override
    public void build() {
        super.build();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // The gap is a 180th of the tab height, which is 5 for a height of 900. Row heights come
        // from each entry's autoSize.
        float rowPadding = ((getHeight() / 5F) - (getHeight() / 6F)) / 6F;
        for (TeamFightHistoryEntryData entryData : data.getRankingEntries()) {
            TeamEntryView entry = new TeamEntryView(entryData);
            entry.setStyle(TeamEntryView.Style.DUELL_HISTORY);
            entry.setAttack(entryData.attack);
            entry.setTimeString(entryData.date);
            entry.setHonor(entryData.honor);
            entry.setMedals(entryData.medals);
            entry.setWin(entryData.win);
            entry.setDraw(entryData.draw);
            entry.setParticipants(entryData.participants);
            entry.autoSize(getWidth());
            // Each replay control requests the fight by its ID and opens a review dialog only when
            // the reply contains fightData; otherwise nothing happens.
            entry.getReplay().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_REPLAY, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue responseJson, NetworkConstants.RequestType requestType, Object result) {
                            if(responseJson.has("fightData"))
                                new FightDialog(JsonParser.parseFight(responseJson.get("fightData")), null).isReview();
                        }
                    },true, new Pair[]{new Pair("fight", entryData.fightID)});
                }
            });
            entryTable.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(rowPadding).row();
        }
        // Empty slots are filled with dark frames of single-line entry height until the table
        // holds entryLimit children.
        while (entryTable.getChildren().size < data.getPageData().entryLimit) {
            Frame row = new Frame(FrameType.INSIDE_DARK);
            row.setSize(entryTable.getWidth(), TeamEntryView.getSingleLineVersionHeight(false));
            entryTable.add(row).expand().size(row.getWidth(), row.getHeight()).padBottom(rowPadding).row();
        }
        addPageButtonRow(0);
        // With no function row, the scroll pane takes all the height above the page row: 900-90 =
        // 810 for a 900-high tab.
        addScrollPane(pageRow.getHeight(), getHeight() - pageRow.getHeight(), entryTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DUELLHISTORY.getAsRegion();
    }
}
