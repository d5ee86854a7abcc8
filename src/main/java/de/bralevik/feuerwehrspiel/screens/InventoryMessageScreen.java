/*
 * Lists the inventory messages of one message category in a scrollable column. The constructor
 * requests the messages for the category id and hands the screen to the game once the reply
 * arrives; build then creates the scroll area and fills it. Each message view receives this
 * screen, and reward or remove replies that reach response replace the list and redraw it in
 * place.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.inventorymessagescreen.InventoryMessageData;
import de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen.MessageCategoryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.inventorymessagescreen.InventoryMessageView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class InventoryMessageScreen extends Screen {
    private Table scrollArea;
    /**
     * Starts empty, so a null parse on the first load still shows an empty list.
     */
    private Array<InventoryMessageData> messages = new Array<>();
    private MessageCategoryData data;

    public InventoryMessageScreen(MessageCategoryData data) {
        super(true);
        locationName = "Nachsendung";
        this.data = data;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_INVENTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object args) {
                Array<InventoryMessageData> list = JsonParser.parseInventoryMessages(json);
                if (list != null) {
                    messages = list;
                }
                // The screen is shown even when parsing returned null, keeping the empty list.
                Main.getGameInstance().newScreen(InventoryMessageScreen.this);
            }
        }, true, new Pair<>("message", data.getId()));
    }

    @Override
    public void response(JsonValue json, NetworkConstants.RequestType type, Object args) {
        // Only reward and remove replies refresh the list; a null parse keeps the current one on
        // screen.
        if (type == NetworkConstants.RequestType.MESSAGE_INVENTORY_REWARD ||
                type == NetworkConstants.RequestType.MESSAGE_INVENTORY_REMOVE) {

            Array<InventoryMessageData> list = JsonParser.parseInventoryMessages(json);
            if (list != null) {
                messages = list;
                showMessages();
            }
        }
    }

    @Override
    public void build() {
        Frame background = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table backTable = background.getPaddingTable();
        // scrollArea exists only after build, so showMessages depends on build having run first.
        scrollArea = new Table();
        scrollArea.setSize(backTable.getWidth(), backTable.getHeight());
        ActorUtil.placeActor(scrollArea, backTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        backTable.addActor(scrollArea);
        showMessages();
    }

    private void showMessages() {
        // Cleared each time so that repeated calls replace the views instead of appending to them.
        scrollArea.clearChildren();
        Array<Actor> actorsToScroll = new Array<>();
        for (InventoryMessageData messageData : messages) {
            InventoryMessageView view = new InventoryMessageView(this, messageData);
            // Each row is 15% of the area height; the builder separates rows by 2% of that height.
            view.setSize(scrollArea.getWidth(), scrollArea.getHeight() * 0.15f);
            actorsToScroll.add(view);
        }
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollArea, actorsToScroll, scrollArea.getHeight() * 0.02f,
                "Keine Nachrichten vorhanden!");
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
