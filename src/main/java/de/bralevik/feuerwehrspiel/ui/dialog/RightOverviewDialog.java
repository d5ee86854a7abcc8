/*
 * Fetches the team's member access-control data once, when the dialog is constructed, and parses
 * it into a list of RightData entries. When the response arrives, readyToShow is called. build
 * then turns each entry into a RankView as wide as the content area and stacks the views in a
 * scroll pane with a close button. build reads data, so it relies on the response having been
 * parsed first.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rightoverviewdialog.RightData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.rightoverviewdialog.RankView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class RightOverviewDialog extends Dialog {

    /**
     * Stays null until the request's response has been parsed.
     */
    private Array<RightData> data;

    public RightOverviewDialog() {
        this.closeOnBackClick = true;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_MEMBER_ACL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonObject, NetworkConstants.RequestType requestType, Object extra) {
                super.response(jsonObject, requestType, extra);
                // Parsed before readyToShow is called, because build iterates this list.
                data = JsonParser.parseRightOverviewData(jsonObject);
                readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        // On a 1000x600 front stage, the dialog asks for 800x531.
        return new Vector2(Constants.currentFrontStageWidth * .8f, Constants.currentFrontStageHeight * .885f);
    }

    @Override
    protected void build() {
        Array<Actor> actors = new Array<Actor>();

        for (RightData rightData : data) {
            actors.add(new RankView(rightData, content.getWidth()));
        }

        // The last argument is 1% of the stage height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(content, actors, Constants.currentFrontStageHeight * .01f);
        addCloseButton();
    }

}
