/*
 * A screen with the same location name whose only working method is done, which fetches the
 * TEAMTRAINING_VIEW data and passes the raw response to reload. load, build, showSpecializations
 * and reload have empty bodies, so no content is built and the fields are never read.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;

public class TeamSpecializationScreenOld extends Screen implements DoneListener {


    private ScrollPane pane;
    private Array<TeamSpecializationData> specializations;
    private float lastPosition = 0f;
    private float yOffJumpTarget = 0;
    private boolean jumpToTarget = true;

    public TeamSpecializationScreenOld() {
        super(true);
        locationName = "Trainingslager";
        load();
    }

    private void load() {
    }

    @Override
    public void done() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMTRAINING_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, NetworkConstants.RequestType requestType, Object sessionToken) {
                super.response(result, requestType, sessionToken);
                // The response is handed over unparsed; reload's body is empty, so nothing happens
                // with it.
                reload(result);
            }
        }, true);
    }

    private void showSpecializations(Table table) {
    }

    @Override
    public void build() {
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }

    public void reload(JsonValue parse) {
    }
}
