/*
 * Periodically sends an AJAX request over HTTP. The single instance registers with
 * DeltaDistributor and adds frame deltas to the static stateTime; once that passes intervall it
 * calls refresh. refresh resets the timer and sends the request, running an optional callback when
 * a response arrives. Timer and interval are static, so they keep their values across clear() and
 * new instances.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.listener.DeltaListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;

public class AjaxController implements DeltaListener {

    private static AjaxController instance;

    /**
     * intervall is in seconds, with a default of 30; stateTime counts seconds since the last
     * refresh.
     */
    public static float intervall = 30f, stateTime;

    /**
     * Creating an instance both replaces the static singleton and registers it for per-frame
     * updates.
     */
    private AjaxController() {
        instance = this;
        DeltaDistributor.register(this);
    }

    /**
     * Builds a new instance on every call, even if one already exists.
     */
    public static AjaxController newInstance() {
        new AjaxController();
        return instance;
    }

    public static AjaxController getInstance() {
        if (instance == null) {
            new AjaxController();
        }
        return instance;
    }

    /**
     * Only drops the static reference; stateTime and intervall keep their values.
     */
    public static void clear() {
        instance = null;
    }

    @Override
    public boolean update(float delta) {

        stateTime += delta;

        // The comparison is strict, so with a 30 s interval and 0.5 s deltas a stateTime of 30.0
        // does not refresh and 30.5 does.
        if (stateTime > intervall) {
            refresh();
        }

        return false;
    }


    public void refresh() {
        refresh(null);
    }

    public void refresh(final Runnable runAfterRefresh) {
        // Resetting first means a manual refresh also postpones the next automatic one.
        stateTime = 0;

        HTTP.logResponseOnce();

        HTTP.doHTTP(null, NetworkConstants.RequestType.AJAX, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object requestObject) {
                // super runs the adapter's default handling before the caller's callback.
                super.response(response, requestType, requestObject);
                if (runAfterRefresh != null) {
                    runAfterRefresh.run();
                }
            }
        }, true, new Pair[0]);
    }

    public static void setIntervall(float seconds) {
        intervall = seconds;
    }

    @Override
    public boolean tempReceiver() {
        return false;
    }

}
