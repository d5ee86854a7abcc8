/*
 * Counts shots, hits weighted by damage and misses, and reports them in batches while active, with
 * at most one request in flight. Only shoot starts a send check, so hits and misses recorded in
 * between go out with the next batch. send hashes the counts into a "time" parameter and resets
 * them. Each callback clears sending and checks again.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;

public class EmGameServerLink {

    private int shots, hits, misses;
    private boolean active = true;

    public EmGameServerLink() {
    }

    public void fireHit(int damage) {
        // Adds the damage, so hits is the sum of damage dealt, not a count.
        hits += damage;
    }

    public void fireMissed() {
        misses++;
    }

    public void shoot() {
        shots++;
        checkSending();
    }

    private boolean sending;

    private void checkSending() {
        if (sending)
            return;
        // Hits or misses with no pending shot never start a request; while inactive, counts keep
        // growing until a shot or callback after reactivation.
        if (shots > 0 && active)
            send();
    }

    private void send() {
        sending = true;
        HTTP.logResponseOnce();
        HTTP.doHTTP(EmGameInformation.getInstance().getRequestType().getShots(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType requestType, Object data) {
                super.response(json, requestType, data);
                sending = false;
                checkSending();
            }

            @Override
            public void done(NetworkConstants.RequestType requestType) {
                super.done(requestType);
                sending = false;
                checkSending();
            }

            @Override
            public void failed(NetworkConstants.RequestType requestType) {
                super.failed(requestType);
                sending = false;
                checkSending();
            }

            @Override
            public void cancelled(NetworkConstants.RequestType requestType) {
                super.cancelled(requestType);
                sending = false;
                checkSending();
            }
        }, true, new Pair<String, String>("time", StringHelper.hashFirePlease(
                shots, hits, misses
        )));
        // Reset after the hash parameter was built, so the next batch starts from zero.
        shots = 0;
        hits = 0;
        misses = 0;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
