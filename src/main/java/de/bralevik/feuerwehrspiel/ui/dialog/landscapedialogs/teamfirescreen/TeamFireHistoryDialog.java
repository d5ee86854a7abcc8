/*
 * Loads the team fire event history from the fixed TEAM_FIRE_HISTORY request and lists each entry
 * as a player row in a scroll pane. The response callback parses the entries array into parsed and
 * only then calls readyToShow. build walks parsed in order and sets up one PlayerEntryView per
 * entry with its online state, last-online tooltip, extinguished and used values, with the profile
 * disabled. It then passes the rows to the scroll pane builder and adds the close button last.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.teamfirescreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen.TeamFireHistoryEntryData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamFireHistoryDialog extends LandscapeDialog {

    /**
     * Filled only by the response callback; build iterates it, so build depends on that callback
     * having run first.
     */
    Array<TeamFireHistoryEntryData> parsed;

    public TeamFireHistoryDialog() {
        this.closeOnBackClick = true;

        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.TEAM_FIRE_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType request, Object extra) {
                super.response(data, request, extra);

                // If the entries key is missing, this listener neither fills parsed nor calls
                // readyToShow.
                if (data.has("entries")) {
                    //get data
                    parsed = TeamFireHistoryEntryData.parseArray(data.get("entries"));
                    readyToShow();
                }
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
        Array<Actor> actors = new Array<>();
        for (TeamFireHistoryEntryData data : parsed) {
            PlayerEntryView view = new PlayerEntryView(data);
            view.setStyle(PlayerEntryView.Style.TEAM_FIREEVENTHISTORY);
            view.setOnline(data.isOnline());
            view.setOnlineToolTip(data.getLastOnlineString());
            view.setExtinguished(data.getExtinguished());
            view.setUsed(data.getUsed());
            view.disablePlayerProfile();
            // Each row is fitted to the content width as it stands at build time.
            view.autoSize(this.content.getWidth(), false);
            actors.add(view);
        }
        // The last argument is one hundredth of the dialog height, for example 6.48 for a dialog
        // 648 high.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this.content, actors, getHeight() * 0.01f);

        this.addCloseButton(false);
    }

}
