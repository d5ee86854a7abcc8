/*
 * Implements every NetworkListener callback as a no-op. Callers such as HTTP.validatePurchase can
 * then subclass it anonymously and override only the outcomes they handle.
 */
package de.bralevik.feuerwehrspiel.misc;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;

public class NetworkListenerAdapter implements NetworkListener {
    @Override
    public void done(RequestType type) {

    }

    @Override
    public void response(JsonValue response, RequestType type, Object bagToReturn) {

    }

    @Override
    public void rawResponse(String result, RequestType type) {

    }

    @Override
    public void failed(RequestType type) {

    }

    @Override
    public void cancelled(RequestType type) {

    }
}
