/*
 * Wraps one chat message JSON object. The constructor extracts the text, sender, ids and time, and
 * decides once whether the message is silenced, using the server flag and the local ignore lists.
 * SocketHandler creates instances and keeps only those for which isValid holds. The display string
 * is built lazily with the shared static builder and formatters, then cached per instance.
 */
package de.bralevik.feuerwehrspiel.util.socket;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChatMessageData {

    private static final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat formatterDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Shared by all instances; getFormattedChatMessage clears it with setLength(0) before each use
     * so no earlier text leaks into a new string.
     */
    private static final com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(256);
    private String cache;
    private JsonValue rawMessageData;

    private final String message;
    private final String userName;
    private final Date time;
    private final String messageId;
    private final String id;
    private final boolean silenced;

    /**
     * Only the "&lt;" entity is unescaped. A missing time of -1 leaves time null, which makes the
     * message invalid.
     */
    ChatMessageData(JsonValue rawMessageData) {
        String msg = rawMessageData.getString("msg", "");
        msg = msg.replace("&lt;", "<");
        this.rawMessageData = rawMessageData;
        this.message = msg;
        this.userName = rawMessageData.getString("name", "");
        this.messageId = rawMessageData.getString("message_id", "");
        this.id = rawMessageData.getString("id", "");
        long l = rawMessageData.getLong("time", -1L);
        time = l == -1L ? null : new Date(l);

        ArrayList<String> chatIgnore = PrefHandler.getInstance().getChatIgnore();
        // A message is silenced if it is flagged by the server and not the user's own, if its
        // sender id is ignored, or if its messageId is in the local ignore list. An empty or
        // non-numeric id also counts as silenced, so isValid rejects the message.
        Integer userId = null;
        try {
            userId = Integer.parseInt(id);
        } catch (NumberFormatException ignored) {
        }
        // Order matters: the userId null test comes first, so the later intValue() and
        // contains(userId) calls only ever see a parsed number.
        silenced = userId == null
                || (rawMessageData.has("silence") && rawMessageData.getInt("silence") == 1
                && !(userId.intValue() == OverlayDataHandler.getInstance().getUser_id()))
                || OverlayDataHandler.getInstance().getIgnoreUserIDs().contains(userId)
                || chatIgnore.contains(messageId);
    }

    /**
     * Requires every text field to be non-empty, a time to be present and the message not to be
     * silenced; a message that passes therefore has a numeric id, which getUserId relies on.
     */
    boolean isValid() {
        return !message.isEmpty() && !userName.isEmpty()
                && !messageId.isEmpty() && !id.isEmpty()
                && time != null && !silenced;
    }

    public JsonValue getRaw() {
        return rawMessageData;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Throws NumberFormatException for a non-numeric id; instances that passed isValid never have
     * one.
     */
    public int getUserId() {
        return Integer.parseInt(id);
    }

    public String getRawMessage() {
        return this.message;
    }

    /**
     * Builds libGDX colour markup once and caches it: for id "0", name N, text hi at 14:05 the
     * result is [admin_message][14:05] [GM] N: hi[], and the trailing [] pops the colour.
     */
    public String getFormattedChatMessage() {
        if (cache == null) {
            builder.setLength(0);
            String color = "WHITE", name = "";
            try {
                int uid = Integer.parseInt(id);
                if (uid == OverlayDataHandler.getInstance().getUser_id()) {
                    color = "self_message";
                }
            } catch (Exception ignored) {
            }
            // Checked after the own-user test so the staff colours override self_message; "00"
            // also parses to 0, so only the exact string tells a moderator from an admin.
            if (id.equals("0")) {
                color = "admin_message";
                name = "[GM] ";
            }
            if (id.equals("00")) {
                color = "mod_message";
                name = "[MOD] ";
            }
            cache = builder.append("[").append(color).append("]").append('[')
                    .append(formatter.format(time)).append("] ")
                    .append(name).append(userName).append(": ")
                    .append(message).append("[]").toString();
        }
        return cache;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * German sentence naming the sender, date and time of the message, built fresh on each call.
     */
    public String getDate() {
        return userName + " schrieb diese Nachricht am " + formatterDate.format((time)) + " um " + formatter.format(time) + " Uhr.";
    }
}
