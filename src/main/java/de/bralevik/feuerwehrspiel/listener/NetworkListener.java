/*
 * Declares the callbacks HTTP uses to report a request's outcome: parsed JSON with a
 * caller-supplied object, raw text, plain completion, failure or cancellation.
 */
package de.bralevik.feuerwehrspiel.listener;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;

public interface NetworkListener {
    void done(RequestType type);

    void response(JsonValue response, RequestType type, Object bagToReturn);

    void rawResponse(String result, RequestType type);

    void failed(RequestType type);

    void cancelled(RequestType type);
}
