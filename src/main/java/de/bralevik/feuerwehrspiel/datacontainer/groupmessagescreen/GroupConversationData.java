package de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One entry of a group conversation. type 1 marks an information line (shown centered without a
 * name), any other type a message written by the player called name. own is true for the player's
 * own messages.
 */
public class GroupConversationData {

    private String date;
    private String text;
    private String time;
    private String name;
    private boolean own;
    private int type;

    /**
     * Each key is optional; a missing key leaves null, false or 0.
     */
    public GroupConversationData(JsonValue json) {
        if (json.has("date"))
            this.setDate(json.getString("date"));
        if (json.has("text"))
            this.setText(json.getString("text"));
        if (json.has("time"))
            this.setTime(json.getString("time"));
        if (json.has("name"))
            this.name = json.getString("name");
        if (json.has("own"))
            this.setOwn(json.getBoolean("own"));
        if (json.has("type"))
            this.setType(json.getInt("type"));
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return this.name;
    }

    public boolean isOwn() {
        return this.own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
