/*
 * Fetches the team operation history and shows it as a scrollable list of player rows, one for
 * each JSON object under "entries" in the response. init sends the request, and its listener
 * rebuilds the entries list and then calls build and show, so build relies on entries being set
 * first. build sizes the tab to the parent's content table and builds one styled PlayerEntryView
 * for each entry, in response order.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationHistoryEntry;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamOperationHistoryTab extends ScreenTab {

    /**
     * Null until a response containing "entries" arrives; each such response replaces it.
     */
    private Array<TeamOperationHistoryEntry> entries;

    public TeamOperationHistoryTab(TabScreen parentScreen) {
        super(parentScreen, "Historie");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType request, Object helper) {
                super.response(response, request, helper);
                help = JsonParser.checkHelp(response, false);
                if(response.has("entries")) {
                    // A fresh array each time, so a repeated response replaces the history instead
                    // of appending to it.
                    entries = new Array<>();
                    for(JsonValue value : response.get("entries")) {
                        entries.add(new TeamOperationHistoryEntry(value));
                    }

                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Removes rows from an earlier build before the new list is added.
        clearChildren();
        Table tableContent = parentScreen.getTabContentTable();
        setSize(tableContent.getWidth(), tableContent.getHeight());

        Array<Actor> result = new Array<>();
        for(TeamOperationHistoryEntry entry : entries) {
            PlayerEntryView entryView = new PlayerEntryView(entry);
            entryView.setStyle(PlayerEntryView.Style.TEAMOPERATION_HISTORY);
            entryView.setPosition(entry.getPosition());
            entryView.setOnline(entry.isOnline());
            entryView.setOnlineToolTip(entry.getLastOnlineString());
            entryView.setExtinguished(entry.getExtinguished());
            // Sizes each row from the full tab width.
            entryView.autoSize(getWidth(), true);
            result.add(entryView);
        }

        // Rows are spaced by 1% of the tab height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, result, getHeight() * 0.01f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_CLOCK.getAsRegion();
    }
}
