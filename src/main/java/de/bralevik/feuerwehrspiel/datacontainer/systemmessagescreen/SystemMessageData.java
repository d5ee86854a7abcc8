package de.bralevik.feuerwehrspiel.datacontainer.systemmessagescreen;

/**
 * One system message: headline, time and text, shown by SystemMessageView and written into the
 * HTML page of HTMLBuilder.
 */
public class SystemMessageData {
    private String headline;
    private String time;
    private String text;

    public String getHeadline() {
        return headline;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
