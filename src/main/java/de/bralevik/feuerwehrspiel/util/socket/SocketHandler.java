/*
 * Holds a single static Socket.IO connection for chat and live game updates. connect replaces any
 * existing socket, sends the token both as a query parameter and as a Bearer header, and wires the
 * server events to handlers. Handlers parse payloads as JSON and move the work onto the libGDX
 * render thread with Gdx.app.postRunnable. From there the chat cache chatMessages is updated and
 * Events are fired. Refresh payloads are split by key into game-specific events. The socket, the
 * connected flag, the cache and the current channel are shared static state, so connect must run
 * before sendMessage.
 */
package de.bralevik.feuerwehrspiel.util.socket;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.easter.HuntingRefresh;
import de.bralevik.feuerwehrspiel.enums.em.GameRefresh;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TeamFireScreen;
import de.bralevik.feuerwehrspiel.util.PopUpHandler;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class SocketHandler {

    public  static final boolean ALLOW_SENDING_MESSAGES = true;
    /**
     * Gates logging of connect_error only; other socket events are always logged.
     */
    private static final boolean PRINT_ERRORS = false;
    /**
     * Upper bound enforced only when live messages arrive; a history batch can leave more entries
     * in the cache.
     */
    private static final int MAX_CACHED_MESSAGES = 50;

    private static final JsonReader parser = new JsonReader();

    private static Socket socket;

    private static boolean connected;

    /**
     * Ordered array, so removeIndex(0) drops the oldest message; the element class lets toArray
     * build a typed ChatMessageData array.
     */
    private static Array<ChatMessageData> chatMessages = new Array<>(true, 64, ChatMessageData.class);

    /**
     * Room last requested; joinChannel compares against it to skip repeated joins, and the ready
     * handler resets it to general.
     */
    private static String currentChannel = "general";

    private SocketHandler() {
    }

    public static void connect(String portSuffix, String token) {
        try {
            // Tears down the previous socket and its listeners first, so events from an old
            // connection do not reach these handlers twice.
            if (socket != null) {
                disconnect();
            }
            IO.Options opts = new IO.Options();
            opts.query = "token=" + token;
            opts.forceNew = true;
            opts.reconnection = true;
            opts.transports = new String[]{"websocket"};
            String serverUrl = HTTP.getServer();
            // Keeps only the part before the first colon and appends portSuffix: a server of
            // host:8080 with portSuffix 3001 gives host:3001, unless serverOverride is set.
            String s = serverUrl.split(Pattern.quote(":"))[0];
            String url = NetworkConstants.serverOverride != null ? NetworkConstants.serverOverride : s + ":" + portSuffix;
            LogControl.log("Connect URL", url);
            socket = IO.socket(url, opts);
            // Each transport the manager creates gets a requestHeaders listener, so the
            // Authorization header is added to every handshake, including reconnects.
            socket.io().on("transport", transportArgs -> ((Transport) transportArgs[0])
                    .on("requestHeaders", headerArgs -> ((Map<String, List<String>>) headerArgs[0])
                            .put("Authorization", Collections.singletonList("Bearer " + token))));
            socket.on("connect", args -> {           // Fired upon a successful connection.
                        LogControl.log("Socket", "Connect", args);
                    }).on("connecting", args -> {      // Fired when the socket is attempting to connect.
                        LogControl.log("Socket", "connecting", args);
                    }).on("disconnect", args -> {      // Fired upon a disconnection.
                        LogControl.log("Socket", "disconnect", args);
                        connected = false;
                    }).on("connect_error", args -> {   // Fired upon a connection error.
                        if (PRINT_ERRORS) {
                            LogControl.log("Socket", "connect_error", args);
                        }
                    }).on("ready", args -> {
                        LogControl.log("Socket", "ready");
                        // This is the only place connected is set to true.
                        connected = true;
                        currentChannel = "general";
                        // Joining happens on every ready, so after a reconnect the client is back
                        // in general rather than the last joined room.
                        socket.emit("userJoinRoom", "general", new Ack() {
                            @Override
                            public void call(Object... args) {
                                LogControl.log("Socket", "channel join", args);
                            }
                        });
                    }).on("chatMessageHistory", args -> {
                        LogControl.log("Socket", "message history", args);
                        // Uses the shared parser on the socket's callback thread; only the parsed
                        // JsonValue is handed on to the render thread.
                        addChatMessageHistory(parser.parse(args[0].toString()));
                    }).on("receiveChatMessage", args -> {
                        LogControl.log("Socket", "receive chat message", args);
                        addChatMessage(parser.parse(args[0].toString()), false);
                    }).on("refresh", args -> {
                        LogControl.log("Socket", "refresh", args);
                        handleSocketRefresh(args);
                    }).on("chatMessageFlood", args -> {
                        LogControl.log("Socket", "message flood", args);
                        Events.CHAT_MESSAGE_FLOOD.call(args[0].toString());
                    }).on("message.delete", args -> {
                        LogControl.log("Socket", "message deleted", args);
                        // The payload is wrapped in a ChatMessageData only to read its messageId
                        // for matching; validity is not checked.
                        deleteMessage(parser.parse(args[0].toString()));
                    });
            socket.connect();
            LogControl.log("Socket", "Should connect!");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            LogControl.log("Socket error", e);
        }
    }

    private static void addChatMessageHistory(JsonValue valueArray) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling run inside one posted runnable on the render thread, so a
                // history batch replaces the cache rather than adding to it.
                chatMessages.clear();
                if (!valueArray.isArray()) {
                    // A single object is treated as a live message, so it fires
                    // CHAT_MESSAGE_RECEIVED and is subject to the cache limit.
                    addChatMessage(valueArray, false);
                } else {
                    for (JsonValue child : valueArray) {
                        addChatMessage(child, true);
                    }
                    // Each addChatMessage call above posts its own runnable, so the cache is not
                    // yet filled here. This event is posted after them, so with the queue's
                    // posting order it runs once all history messages have been added.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Events.CHAT_HISTORY_RECEIVED.call(chatMessages.toArray(ChatMessageData.class));
                        }
                    });
                }
            }
        });
    }

    private static void addChatMessage(JsonValue value, boolean history) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ChatMessageData data = new ChatMessageData(value);
                // Invalid or silenced messages are dropped silently, with no event fired.
                if (!data.isValid()) {
                    return;
                }
                chatMessages.add(data);

                if (!history) {
                    Events.CHAT_MESSAGE_RECEIVED.call(data);
                    // Trims from the front down to the limit: with 51 cached messages one removal
                    // leaves the newest 50.
                    if (chatMessages.size > MAX_CACHED_MESSAGES) {
                        while (chatMessages.size > MAX_CACHED_MESSAGES) {
                            chatMessages.removeIndex(0);
                        }
                    }
                }
            }
        });
    }

    private static void deleteMessage(JsonValue value) {
        deleteMessage(new ChatMessageData(value));
    }

    public static void deleteMessage(ChatMessageData data) {
        Gdx.app.postRunnable(() -> {
            // Removes every entry sharing the messageId, not only the first, and fires
            // CHAT_MESSAGE_DELETE once per removed entry.
            for (int i = 0; i < chatMessages.size; i++) {
                if (chatMessages.get(i).getMessageId().equals(data.getMessageId())) {
                    Events.CHAT_MESSAGE_DELETE.call(chatMessages.removeIndex(i));
                    // Steps back because removeIndex shifts the next element into slot i, which
                    // must be checked too.
                    i--;
                }
            }
        });
    }

    /**
     * Adding the id also silences future messages from this user, because the ChatMessageData
     * constructor checks this list.
     */
    public static void ignoreUser(int userId) {
        IntArray ignoreUserIDs = OverlayDataHandler.getInstance().getIgnoreUserIDs();
        ignoreUserIDs.add(userId);
        // deleteMessage only posts work for later, so the cache is not changed while this loop
        // iterates; getUserId cannot fail here since every cached message passed isValid.
        for (ChatMessageData data : getChatMessages()) {
            if (ignoreUserIDs.contains(data.getUserId())) {
                deleteMessage(data);
            }
        }
        OverlayDataHandler.getInstance().setIgoreUserIDs(ignoreUserIDs);
    }

    public static Array<ChatMessageData> getChatMessages() {
        return chatMessages;
    }

    /**
     * The parameter shadows the field, hence the qualified name. Unlike the join in the ready
     * handler, this one sends no acknowledgement callback.
     */
    public static void joinChannel(String currentChannel) {
        if (socket == null) {
            return;
        }
        if (SocketHandler.currentChannel.equals(currentChannel)) {
            return;
        }
        SocketHandler.currentChannel = currentChannel;
        socket.emit("userJoinRoom", currentChannel);
    }

    public static void sendMessage(String message) {
        // Precondition: connect must have been called; before that socket is null.
        socket.emit("sendChatMessage", message);
    }

    public static void disconnect() {
        if (socket != null) {
            // All listeners are removed before disconnecting, so the disconnect handler will not
            // run, and connected is cleared directly below instead.
            socket.off();
            socket.disconnect();
            socket.close();
        }
        connected = false;
        // socket is not set to null, so this logs whether the closed socket still reports itself
        // connected.
        LogControl.log("Disconnected", socket == null || !socket.connected());
    }

    public static boolean isConnected() {
        // True only between a ready event and the next disconnect, not merely once the transport
        // is open.
        return connected;
    }

    @SuppressWarnings("unchecked")
    private static void handleSocketRefresh(final Object... args) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A local reader is used instead of the shared parser because this runs later on
                // the render thread.
                JsonReader reader = new JsonReader();
                // Each argument is parsed as its own JSON object, and every key is tested on its
                // own, so one payload can fire several events.
                for (Object string : args) {
                    try {
                        JsonValue map = reader.parse(string.toString());
                        if (map.has("team-boss-remaining")) {

                            Events.TEAM_FIRE_DATA.call(map.getInt("team-boss-remaining"), TeamFireScreen.Refresh.TEAM_BOSS_REMAINING);
                        }
                        // A boss reload fires two events: the fire-data update and a toboggan
                        // refresh.
                        if (map.has("team-boss-reload")) {
                            Events.TEAM_FIRE_DATA.call(map.getInt("team-boss-reload"), TeamFireScreen.Refresh.TEAM_BOSS_RELOAD);
                            Events.TEAM_TOBOGGAN_REFRESH.call();
                        }
                        if (map.has("team-boss-big-fire-reload")) {
                            Events.TEAM_FIRE_DATA.call(map.getInt("team-boss-big-fire-reload"), TeamFireScreen.Refresh.TEAM_BOSS_LEFT_FIRE);
                        }
                        if (map.has("team-boss-small-fire-reload")) {
                            Events.TEAM_FIRE_DATA.call(map.getInt("team-boss-small-fire-reload"), TeamFireScreen.Refresh.TEAM_BOSS_RIGHT_FIRE);
                        }
                        if (map.has("xmas-water-increase")) {
                            Events.TEAM_TOBOGGAN_WATER.call(map.getInt("xmas-water-increase"));
                        }
                        if (map.has("hunting-hash")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getString("hunting-hash"), HuntingRefresh.INSTANCE);
                        }
                        if (map.has("mobile_reload_hunting")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getBoolean("mobile_reload_hunting"), HuntingRefresh.REFRESH);
                        }
                        if (map.has("hunting-game-remaining")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getInt("hunting-game-remaining"), HuntingRefresh.CHASED);
                        }
                        if (map.has("hunting-game-refill")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getString("hunting-game-refill"), HuntingRefresh.REFILL);
                        }
                        if (map.has("small_cooldown")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getInt("small_cooldown"), HuntingRefresh.SMALL_COOLDOWN);
                        }
                        if (map.has("medium_cooldown")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getInt("medium_cooldown"), HuntingRefresh.MEDIUM_COOLDOWN);
                        }
                        if (map.has("big_cooldown")) {
                            Events.EASTER_HUNTING_UPDATE.call(map.getInt("big_cooldown"), HuntingRefresh.BIG_COOLDOWN);
                        }
                        if (map.has("em-hash")) {
                            Events.EM_GAME_UPDATE.call(map.getString("em-hash"), GameRefresh.INSTANCE);
                        }
                        if (map.has("mobile_reload_em")) {
                            Events.EM_GAME_UPDATE.call(map.getBoolean("mobile_reload_em"), GameRefresh.REFRESH);
                        }
                        if (map.has("mobile_reload_em_water")) {
                            Events.EM_GAME_UPDATE.call(map.getInt("mobile_reload_em_water"), GameRefresh.WATER);
                        }
                        if (map.has("em-game-remaining")) {
                            Events.EM_GAME_UPDATE.call(map.getInt("em-game-remaining"), GameRefresh.EXTINGUISHED);
                        }
                        // A count of zero or less triggers no pop-up request.
                        if (map.has("popupCount") && map.getInt("popupCount") > 0) {
                            PopUpHandler.getInstance().askForPopUps(map.getInt("popupCount"));
                        }
                        if (map.has("team-operation-data")) {
                            Events.TEAMOPERATION_UPDATE.call(map.getString("team-operation-data"));
                        }
                        if (map.has("team-operation-progress-refresh")) {
                            Events.TEAMOPERATIONS_PROGRESS_UPDATE.call(map.getString("team-operation-progress-refresh"));
                        }
                        if (map.has("team-operation-vehicle-list-refresh")) {
                            Events.TEAMOPERATION_VEHICLE_RELOAD.call(map.getBoolean("team-operation-vehicle-list-refresh"));
                        }
                        if (map.has("reload-user-message")) {
                            Events.RELOAD_USER_MESSAGE.call(map.getString("reload-user-message"));
                        }
                        if (map.has("reload-group-message")) {
                            Events.RELOAD_GROUP_MESSAGE.call(map.getString("reload-group-message"));
                        }
                        if (map.has("world-operation-progress-refresh")) {
                            Events.WORLDOPERATION_UPDATE.call(map.getString("world-operation-progress-refresh"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
