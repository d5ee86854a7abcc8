package de.bralevik.feuerwehrspiel.datacontainer.usermessagescreen;

/**
 * One message of a conversation between two players. own is true for messages the player wrote.
 * Unset fields stay null or false.
 */
public class UserMessageData {
    private String date;
    private String text;
    private String time;
    private boolean own;
    private String messageId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
