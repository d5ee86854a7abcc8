/*
 * Shows the player's aides as pages that slide sideways, using data fetched from the server. The
 * constructor only starts an AIDE request. The screen is handed to the game instance inside that
 * request's callback, after data has been parsed, so build() finds data set when it runs from that
 * path. Later AIDE or AIDE_ACTIVATE responses that reach the screen's own response() replace data
 * and rebuild all the content. Two arrow buttons page the ViewSwitch back and forth.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideData;
import de.bralevik.feuerwehrspiel.datacontainer.aidescreen.AideScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.listener.TutorialClickListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.aidescreen.AideView;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ViewSwitch;

public class AideScreen extends Screen implements NetworkListener {
    /**
     * Parsed server reply; it stays null until the first AIDE response has been parsed.
     */
    private AideScreenData data;
    private ViewSwitch viewSwitch;

    public AideScreen() {
        super(true);

        this.locationName = "Adjutanten";
        load();
    }

    private void load() {
        HTTP.logResponseOnce();

        // This separate adapter handles the initial load and ignores any request type other than
        // AIDE.
        HTTP.doHTTP(NetworkConstants.RequestType.AIDE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object extra) {
                if (requestType == NetworkConstants.RequestType.AIDE) {
                    data = JsonParser.parseAideData(response);
                    Main.getGameInstance().newScreen(AideScreen.this);
                    JsonParser.checkHelp(response, true);
                }
            }
        }, true);
    }

    @Override
    public void build() {
        // Clearing first keeps a rebuild triggered from response() from stacking a second frame on
        // top of the old one.
        screenContentHolder.clearChildren();

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        frame.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(frame);

        showAides(frame.getPaddingTable());
    }

    private void showAides(Table table) {
        Array<Actor> aideViews = new Array<>();

        viewSwitch = new ViewSwitch();
        viewSwitch.setSize(table.getWidth(), table.getHeight());
        ActorUtil.placeActor(viewSwitch, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        viewSwitch.setInterpolation(Interpolation.swingOut);

        // Builds one page per aide. Each page gets the same user data and this screen, and all
        // pages take the switch's full size.
        for (AideData aideData : data.getAideData()) {
            AideView aideView = new AideView(aideData, data.getAideUserData(), this);
            aideView.setSize(viewSwitch.getWidth(), viewSwitch.getHeight());

            aideViews.add(aideView);
        }

        viewSwitch.addViews(aideViews);
        table.addActor(viewSwitch);

        ImageButton left = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        left.setSize(table.getWidth() * 0.1f, table.getHeight() * 0.1f);
        // Each button is a tenth of the table's width and height, inset by half a button from its
        // top corner. For an 800x600 table the left button is 80x60 at (40, 510), so its top edge
        // sits 30 below the top.
        ActorUtil.placeActor(left, left.getWidth() * 0.5f, table.getHeight() - left.getHeight() * 1.5f);
        // The tutorial listener's check() decides whether the click may act during the tutorial
        // step. When it returns false, the slide is skipped.
        left.addListener(new TutorialClickListener(false, KaschiSteps.PRE_MISSION_SELECT) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (!check()) {
                    return;
                }

                viewSwitch.slideRight();
            }
        });
        table.addActor(left);

        ImageButton right = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        right.setSize(table.getWidth() * 0.1f, table.getHeight() * 0.1f);
        // Mirrors the left button: for an 800-wide table x = 800 - 120 = 680, which leaves a 40
        // margin on the right. Unlike the left button, this one has no tutorial gate.
        ActorUtil.placeActor(right, table.getWidth() - right.getWidth() * 1.5f, table.getHeight() - right.getHeight() * 1.5f);
        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                viewSwitch.slideLeft();
            }
        });
        table.addActor(right);
    }

    @Override
    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object extra) {
        // Both the fetch reply and the activation reply carry the full aide data, so either one
        // re-parses the data and rebuilds the screen.
        if (requestType == NetworkConstants.RequestType.AIDE || requestType == NetworkConstants.RequestType.AIDE_ACTIVATE) {
            data = JsonParser.parseAideData(response);
            build();
        }
    }

    @Override
    public void done(NetworkConstants.RequestType request) {
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType request) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType request) {
        delayedTransition = false;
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
