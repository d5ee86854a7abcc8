/*
 * Network-aware tab base: it implements each NetworkListener callback as a no-op, so a subclass
 * overrides only the ones it needs, and passes reload and title straight to ScreenTab.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;

public abstract class ScreenTabNetwork extends ScreenTab implements NetworkListener {
    /**
     * Protected, so only subclasses construct it, and both reload and title must be given.
     */
    protected ScreenTabNetwork(TabScreen screen, boolean reload, String title) {
        super(screen, reload, title);
    }

    @Override
    public void cancelled(NetworkConstants.RequestType type) {
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
    }

    @Override
    public void failed(NetworkConstants.RequestType type) {
    }

    @Override
    public void rawResponse(String response, NetworkConstants.RequestType type) {
    }

    @Override
    public void response(JsonValue value, NetworkConstants.RequestType type, Object cause) {
    }
}
