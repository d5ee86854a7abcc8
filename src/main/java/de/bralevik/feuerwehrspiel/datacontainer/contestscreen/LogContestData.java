package de.bralevik.feuerwehrspiel.datacontainer.contestscreen;

import com.badlogic.gdx.utils.JsonValue;

/**
 * One row of the contest log, built from one entry of the "log" array: what happened, when, and
 * the value it counted. Each string stays null when its key is missing.
 */
public class LogContestData {
    private String text, date, value;

    public LogContestData(JsonValue json) {
        if (json.has("text")) {
            text = json.getString("text");
        }

        if (json.has("date")) {
            date = json.getString("date");
        }

        if (json.has("value")) {
            // Read as a string, so a number is shown as the server sends it.
            value = json.getString("value");
        }
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }
}
