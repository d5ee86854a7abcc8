/*
 * Shows the conversation with one other user and lets the player send new messages. The
 * constructor requests the message list and shows the screen only once the first response arrives;
 * build then lays out an input row over a scroll area. The messages list and messageID are shared
 * state: every load, send response or reload event replaces the list and takes messageID from its
 * first entry. Sends use the screen itself as the network listener, so the overridden response
 * redraws the list, and a reload event refreshes it only when the event matches the current
 * messageID.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.usermessagescreen.UserMessageData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.usermessagescreen.UserMessageView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * Screen which displays all messages from or to a specific user
 */
public class UserMessageScreen extends Screen {
    /**
     * Messages exchanged with the user
     */
    private Array<UserMessageData> messages;

    /**
     * Table with text which should been painted into the stage. Needed to update on load of more messages
     */
    private Table scrollArea;

    /**
     * JsonReader to parse received json messages
     */
    private JsonReader reader = new JsonReader();

    /**
     * Indicator if the events are already registered
     */
    private boolean registered = false;

    /**
     * Local messageID
     */
    private String messageID = "";

    /**
     * User id of the other partner
     */
    private String id;

    /**
     * Constructor. Loads the messages
     *
     * @param id       userId to load the messages from
     * @param fullname name of the user
     */
    public UserMessageScreen(final String id, String fullname) {
        super(true);
        this.locationName = fullname;
        this.id = id;
        load();
    }

    /**
     * Loads the messages with the user from the server and shows the screen on response
     */
    private void load() {
        HTTP.logResponseOnce();
        // Unlike the screen's own response override, this listener does not check the request
        // type.
        HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_USER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType request, Object payload) {
                messages = JsonParser.parseUserMessages(response);

                // An empty conversation leaves messageID unchanged, so it stays empty on first
                // load.
                if (messages.size > 0) {
                    messageID = messages.first().getMessageId();
                }

                Main.getGameInstance().newScreen(UserMessageScreen.this);
            }
        }, true, new Pair("user", id));
    }

    @Override
    public void response(JsonValue response, NetworkConstants.RequestType request, Object payload) {
        if (request == NetworkConstants.RequestType.MESSAGE_USER) {
            messages = JsonParser.parseUserMessages(response);

            // An empty result leaves the previously drawn messages on screen, since showMessages
            // is only called here.
            if (messages.size > 0) {
                messageID = messages.first().getMessageId();

                showMessages();
            }
        }
    }

    @Override
    public void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, this.screenContentHolder);
        Table contentHolder = frame.getPaddingTable();

        Table inputHolder = new Table();
        // The input row takes the top 7.5% and the scroll area the bottom 92%, leaving a 0.5% gap
        // between them.
        inputHolder.setSize(contentHolder.getWidth(), contentHolder.getHeight() * .075f);
        ActorUtil.placeActor(inputHolder, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        contentHolder.addActor(inputHolder);

        showInput(inputHolder);

        scrollArea = new Table();
        scrollArea.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.92f);
        ActorUtil.placeActor(scrollArea, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentHolder.addActor(scrollArea);

        // Needs messages to be set already, which holds because newScreen is only called after the
        // load response assigns it.
        showMessages();

        // Build can run more than once for the same screen; the flag keeps the reload listener
        // from being registered again each time.
        if (!registered) {
            registerEvents();
        }
    }

    /**
     * Register event from reload chat
     */
    private void registerEvents() {
        Events.RELOAD_USER_MESSAGE.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                // The event's first parameter is parsed as JSON, and its string form is compared
                // to the current messageID, so only events for this conversation trigger a reload.
                JsonValue event = reader.parse((String) params[0]);
                if (event.toString().equals(messageID)) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_USER, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType request, Object payload) {
                            messages = JsonParser.parseUserMessages(response);

                            if (messages.size > 0) {
                                messageID = messages.first().getMessageId();
                                showMessages();
                            }
                        }
                    }, true, new Pair("user", id));
                }
            }
        });
        registered = true;
    }

    /**
     * Shows a list of all available messages of the active user
     */
    private void showMessages() {
        scrollArea.clearChildren();
        Array<Actor> messageContent = new Array<>();
        String date = "";
        // A date label goes before every message whose date differs from the previous one; because
        // date starts empty, the first message always gets a label. Dates A, A, B give label A,
        // message, message, label B, message.
        for (UserMessageData message : messages) {
            if (!date.equals(message.getDate())) {
                date = message.getDate();
                FitLabel dateLabel = new FitLabel(date);
                dateLabel.setSize(scrollArea.getWidth(), scrollArea.getHeight() * .04f);
                dateLabel.setAlignment(Align.center);
                dateLabel.fitBest(1.5f);
                messageContent.add(dateLabel);
            }
            UserMessageView messageView = new UserMessageView(message, message.isOwn());
            messageView.setSize(scrollArea.getWidth(), scrollArea.getHeight() * .1f);
            messageContent.add(messageView);
        }
        ScrollPane messageTable = Actorbuilder.ScrollPaneTable.buildScrollPane(this.scrollArea, messageContent, scrollArea.getHeight() * .02f, "Keine Nachrichten vorhanden!");
        // Only a non-null scroll pane is scrolled; percent Y of 1 moves the view to the bottom,
        // where the last message sits.
        if (messageTable != null) {
            messageTable.layout();
            messageTable.setScrollPercentY(1);
            messageTable.updateVisualScroll();
        }
    }

    /**
     * Shows the message input
     *
     * @param table table which content should been used
     */
    private void showInput(Table table) {
        final TextField message = new TextField("", StyleHolder.getTextFieldStyle());
        message.setSize(table.getWidth() * 0.75f, table.getHeight());
        message.setMessageText("Nachricht");
        message.setMaxLength(1000);
        message.setAlignment(Align.left);
        table.addActor(message);

        Button sendButton = new Button("Senden");
        sendButton.setSize(table.getWidth() * 0.25f, table.getHeight());
        sendButton.setX(message.getX() + message.getWidth());
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // hide keyboard
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Empty input sends nothing; the field is cleared as soon as the request is
                // issued, before any response arrives.
                if (message.getText().length() > 0) {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_USER,
                            UserMessageScreen.this,
                            true,
                            new Pair("messageId", messageID),
                            new Pair("partner", id),
                            new Pair("text", message.getText()));
                    message.setText("");
                }
            }
        });
        table.addActor(sendButton);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        // This screen is never placed in the screen queue.
        return false;
    }
}
