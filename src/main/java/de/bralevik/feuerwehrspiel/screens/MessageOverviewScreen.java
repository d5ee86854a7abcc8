/*
 * Shows the player's message categories and lets them clear all messages or start a new one. The
 * constructor sends a MESSAGE_OVERVIEW request, and its listener stores the parsed categories,
 * runs the help check and then hands this screen to the game instance. build() clears the content
 * holder and lays out a frame with two buttons on top and a scroll pane of category views below.
 * Replies to clear or delete requests arrive in response(), which re-parses the categories and
 * calls build() again in place, without passing the screen to newScreen a second time.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen.MessageCategoryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.messageoverviewscreen.MessageCategoryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class MessageOverviewScreen extends Screen {

    /**
     * Filled by either response path and iterated by build(), so it has to be set before build()
     * runs.
     */
    private Array<MessageCategoryData> categories;

    public MessageOverviewScreen() {
        super(true);
        locationName = "Nachrichten";
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_OVERVIEW, new NetworkListenerAdapter() {
            public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
                // The inline listener acts only on MESSAGE_OVERVIEW replies; the screen is handed
                // over only after the categories have been parsed.
                if (type == NetworkConstants.RequestType.MESSAGE_OVERVIEW) {
                    categories = JsonParser.parseMessageOverview(json);
                    JsonParser.checkHelp(json, true);
                    Main.getGameInstance().newScreen(MessageOverviewScreen.this);
                }
            }
        }, true);
    }

    /**
     * Receives replies to requests that pass this screen as their listener, such as the clear
     * button's MESSAGE_CLEAR, and handles only the clear and delete types.
     */
    public void response(JsonValue json, NetworkConstants.RequestType type, Object para) {
        if (type == NetworkConstants.RequestType.MESSAGE_USER_DELETE ||
                type == NetworkConstants.RequestType.MESSAGE_CLEAR ||
                type == NetworkConstants.RequestType.MESSAGE_GROUP_DELETE) {
            categories = JsonParser.parseMessageOverview(json);
            build();
        }
    }

    public void build() {
        // Needed because build() runs again after each clear or delete reply; without it the old
        // frame would stay underneath the new one.
        screenContentHolder.clearChildren();

        Frame sRM = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
        sRM.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight());
        screenContentHolder.addActor(sRM);

        final Table paddingTable = sRM.getPaddingTable();

        Button clearRButton = new Button("Alle Nachrichten l\u00f6schen");
        // Each top button is 40% of the padding width and 10% of its height, placed in the
        // top-left and top-right corners.
        clearRButton.setSize(paddingTable.getWidth() * 0.4f, paddingTable.getHeight() * 0.1f);
        ActorUtil.placeActor(clearRButton, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        clearRButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Passing this screen as the listener routes the reply to response(), which
                // rebuilds the list.
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_CLEAR, MessageOverviewScreen.this, true);
            }
        });
        paddingTable.addActor(clearRButton);

        Button sendRButton = new Button("Neue Nachricht");
        sendRButton.setSize(paddingTable.getWidth() * 0.4f, paddingTable.getHeight() * 0.1f);
        ActorUtil.placeActor(sendRButton, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        sendRButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new NewMessageScreen(true);
            }
        });
        paddingTable.addActor(sendRButton);

        Table ScrollSpace = new Table();
        // Fills the height left under the buttons, minus a 10% gap. For example, a padding height
        // of 500 gives 50-high buttons and a 445-high scroll space.
        ScrollSpace.setSize(paddingTable.getWidth(), paddingTable.getHeight() - (clearRButton.getHeight() * 1.1f));
        ActorUtil.placeActor(ScrollSpace, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(ScrollSpace);

        Array<Actor> actors = new Array<Actor>();

        for (MessageCategoryData category : categories) {
            MessageCategoryView entry = new MessageCategoryView(this, category);
            // Each entry is 20% of the padding height, so with the numbers above (500 and 445)
            // each entry is 100 high and about four and a half fit in view.
            entry.setSize(ScrollSpace.getWidth(), paddingTable.getHeight() * 0.2f);

            actors.add(entry);
        }

        // The spacing passed here is 1% of the padding height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(ScrollSpace, actors, paddingTable.getHeight() * 0.01f);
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
