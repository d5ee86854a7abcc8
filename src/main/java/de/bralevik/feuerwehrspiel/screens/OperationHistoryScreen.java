/*
 * Lists the player's finished operations. The constructor starts a request, and its response first
 * passes the raw result to JsonParser.checkHelp, then parses it into data and hands the screen to
 * newScreen. build needs that data: it turns each done operation into a view one fifth of the
 * padding height tall, and lays the views out in a scroll pane with 1% spacing.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.DoneOperation;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.OperationHistoryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.operationcentralscreen.DoneOperationView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class OperationHistoryScreen extends Screen {

    /**
     * Null until the history response arrives; build reads it without a check.
     */
    private OperationHistoryData data;

    public OperationHistoryScreen() {
        super(true);

        this.locationName = "Einsatzhistorie";
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.OPERATION_HISTORY,
                new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, NetworkConstants.RequestType requestType, Object UUID) {
                        // Runs on the raw response before it is parsed.
                        JsonParser.checkHelp(result, true);
                        data = JsonParser.parseOperationHistoryData(result);
                        Main.getGameInstance().newScreen(OperationHistoryScreen.this);
                    }
                },
                true);
    }

    @Override
    public void build() {
        screenContentHolder.clearChildren();
        final Frame scrollFrame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        final Table padding = scrollFrame.getPaddingTable();

        final Array<Actor> operationHolders = new Array<>();

        for (DoneOperation operation : data.getDone()) {
            DoneOperationView history = new DoneOperationView(operation);
            // Every entry has the same fixed height, so the total scroll length grows linearly
            // with the number of done operations.
            history.setSize(padding.getWidth(), padding.getHeight() * 0.2f);
            operationHolders.add(history);
        }

        // The text argument says that no operations have been run yet, which applies when the done
        // list, and so operationHolders, is empty.
        Actorbuilder.ScrollPaneTable.buildScrollPane(padding, operationHolders, padding.getHeight() * 0.01f, "Du bist noch keine Eins\u00e4tze gefahren.");
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}
