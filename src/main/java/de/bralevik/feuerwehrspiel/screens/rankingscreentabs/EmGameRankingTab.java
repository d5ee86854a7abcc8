/*
 * Shows one page of the ranking for the game mode held by EmGameInformation, sized to a parent
 * table. The constructor calls init at once. init sends the ranking request. On the matching
 * response it replaces data, page and help from the parsed JSON and calls build. build lays out
 * one PlayerEntryView per entry and pads the page with empty frames up to the entry limit. It then
 * places the page buttons below a scroll pane holding the rows.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.EmGameEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;

public class EmGameRankingTab extends RankTab<EmGameEntryData> {
    private final Table parent;

    public EmGameRankingTab(Table parent) {
        this.parent = parent;
        init();
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // When page is -1 the request carries "self" instead of a page number. The response's page
        // index then overwrites page, so later requests send a concrete number.
        HTTP.doHTTP(EmGameInformation.getInstance().getRequestType().getRanking(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType requestType, Object params) {
                // Responses of any other request type are ignored, so only the ranking response
                // clears and rebuilds the tab.
                if (requestType == EmGameInformation.getInstance().getRequestType().getRanking()) {
                    clearChildren();
                    LogControl.log("JSONValue", value);
                    data = JsonParser.parseEmGameRanking(value);
                    page = data.getPageData().index;
                    help = JsonParser.checkHelp(value, false);
                    build();
                }
            }
        }, true,
        page == -1 ? new Pair("self", true) : new Pair("page", page));
    }

    @Override
    public void build() {
        super.build();
        setSize(parent.getWidth(), parent.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // (h/5 − h/6)/6 reduces to h/180; for a height of 900 this gives (180 − 150)/6 = 5 pixels
        // below each row.
        float pageEntryPaddingHeight = (getHeight() / 5f - getHeight() / 6f) / 6f;

        for (EmGameEntryData emGameEntryData : data.getRankingEntries()) {
            final PlayerEntryView entry = new PlayerEntryView(emGameEntryData);
            entry.setStyle(PlayerEntryView.Style.EM_GAME_RANKING);
            // The rank is computed before the entry is added, hence the +1: on page 3 with 10
            // entries per page and two rows already placed it is 20 + 2 + 1 = 23.
            entry.setPosition((data.getPageData().index - 1) * data.getPageData().entryLimit + entryTable.getChildren().size + 1);
            entry.setHonor(emGameEntryData.honor);
            entry.setChased(emGameEntryData.getExtinguished());
            entry.disablePlayerProfile();
            entry.autoSize(entryTable.getWidth(), false);
            entryTable.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(pageEntryPaddingHeight).row();
        }

        // A short page is filled with dark empty frames so it always shows entryLimit rows.
        while (entryTable.getChildren().size < data.getPageData().entryLimit) {
            final Frame inactiveFrame = new Frame(FrameType.INSIDE_DARK);
            inactiveFrame.setSize(entryTable.getWidth(), PlayerEntryView.getSingleLineVersionHeight(false));
            entryTable.add(inactiveFrame).expand().size(inactiveFrame.getWidth(), inactiveFrame.getHeight()).padBottom(pageEntryPaddingHeight).row();
        }

        addPageButtonRow(0);
        // The scroll pane starts at the top of the page button row and takes the rest of the tab's
        // height.
        addScrollPane(pageRow.getHeight(), getHeight() - pageRow.getHeight(), entryTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMS.getAsRegion();
    }
}
