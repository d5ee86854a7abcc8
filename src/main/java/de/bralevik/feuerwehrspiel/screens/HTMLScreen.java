/*
 * Fetches raw content for a given request type and parameters and displays it through the game's
 * HTML view. The constructor sends the request; the raw response text is stored and the screen is
 * handed to the game. build creates an outside frame and, except on desktop, adds an action that
 * waits until the screen transition has finished before passing the stored text to showHTML.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;

public class HTMLScreen extends Screen {

    private final String title;
    private String rawHTML;

    @SafeVarargs
    public HTMLScreen(String title, NetworkConstants.RequestType type, Pair<String, ?>... keyValuePairs) {
        super(true);
        this.title = title;

        HTTP.logResponseOnce();
        HTTP.doHTTP(type, new NetworkListenerAdapter() {
            @Override
            public void rawResponse(String json, NetworkConstants.RequestType requestType) {
                rawHTML = json;

                Main.getGameInstance().newScreen(HTMLScreen.this);
            }
        }, false, keyValuePairs);
    }

    @Override
    public void build() {
        final Frame frame = new Frame(FrameType.OUTSIDE, screenContentHolder);
        Table body = frame.getPaddingTable();

        // On desktop only the empty frame is shown and the HTML is never displayed.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) return;

        body.addAction(new Action() {
            @Override
            public boolean act(float v) {
                // Returning false keeps the action running each frame during the transition;
                // returning true after the call removes it, so showHTML runs once.
                if (!isInTransition()) {
                    Main.getGameInstance().showHTML("", rawHTML);

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the title given to the constructor rather than the inherited location name.
     */
    @Override
    public String getLocationName() {
        return title;
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}
