package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;

import de.bralevik.feuerwehrspiel.datacontainer.systemmessagescreen.SystemMessageData;

/**
 * A html text builder for creating html code
 *
 */
public final class HTMLBuilder {
    
    /**
     * StringBuilder overriding the toString() method to reset the
     * length and saving memory
     */
    private static final StringBuilder builder = new StringBuilder() {
        // Every call empties the shared buffer, so a second toString() returns an empty string.
        @Override
        public String toString() {
            String string = super.toString();
            setLength(0);
            return string;
        }
    };
    
    private HTMLBuilder() {}
    
    /**
     * Builds HTML String containing all system messages and returns it
     *
     * @param list the system messages
     * @return SystemMessages HTML
     */
    public static String buildSystemMessagesHTML(Array<SystemMessageData> list) {
        // All builds share one static buffer. A build must finish before another begins, and the
        // buffer starts empty because the previous toString() cleared it.
        StringBuilder builder = HTMLBuilder.builder;
        
        // HTML start
        builder.append("<html>");

        // Header start/end
        builder.append("<head>");
        builder.append("</head>");
        
        // Body start - Color is background color
        builder.append("<body bgcolor=\"#2b5579\">");

        // An empty list gives just the html skeleton. Headline, time and text are appended as
        // given, so any markup they contain stays markup.
        for (SystemMessageData d : list) {
            // headline first
            builder.append("<div class=\"headline title-text\">").append(d.getHeadline()).append("</div>");
            // date
            builder.append("<div class=\"date container-text\">").append(d.getTime()).append("</div>");
            // text 
            builder.append("<div class=\"system-bubbles\">");
            builder.append("<span class=\"container-text\">").append(d.getText()).append("</span>");
            builder.append("</div>");
        }
        
        // closing all tags
        builder.append("</body>");
        builder.append("</html>");
        
        // Returns the page and empties the buffer for the next build.
        return builder.toString();
    }
}
