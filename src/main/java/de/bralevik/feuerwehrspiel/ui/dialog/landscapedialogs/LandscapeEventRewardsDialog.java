/*
 * Fetches a stage reward overview for a caller-chosen request type and shows it in a bright inset
 * frame. The constructor stores the request type, then load sends the request. The network
 * callback parses the response's overview into the data field and then calls readyToShow. build
 * later gives that field to a StagesRewardView sized to the frame's inner padding table.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.StageRewardOverviewData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.StagesRewardView;

/**
 * Shows the event reward stages loaded from the server.
 */
public class LandscapeEventRewardsDialog extends LandscapeDialog {

    /**
     * Stays null until a response with an overview key arrives; build passes it to
     * StagesRewardView unchanged.
     */
    private StageRewardOverviewData data;
    private RequestType requestType;

    public LandscapeEventRewardsDialog(RequestType requestType) {
        this.closeOnBackClick = true;

        // Must be set before load runs, because load reads it to pick the request.
        this.requestType = requestType;

        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(requestType, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType request, Object extra) {
                super.response(data, request, extra);

                if (data.has("overview")) {
                    LandscapeEventRewardsDialog.this.data = new StageRewardOverviewData(data.get("overview"));
                }
                
                // Runs whether or not an overview was present, so build can run with data still
                // null.
                LandscapeEventRewardsDialog.this.readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        // For example, a 1280 by 720 front stage gives a requested size of 960 by 648.
        return new Vector2(Constants.currentFrontStageWidth * 0.75f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
        // Removes children from an earlier build so that building again does not stack a second
        // frame.
        content.clearChildren();

        Table paddingTable = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();
        StagesRewardView view = new StagesRewardView(data, false);
        // The view copies the padding table's current size, so it fills the frame only if that
        // table is already sized when it is read here.
        view.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        paddingTable.addActor(view);

        this.addCloseButton(false);
    }

}
