/*
 * Parses a contest's score block: a header, a body and an optional list of text lines, each of
 * which may carry colored text and a color string. The outer constructor hands the "list" node to
 * ContestList, which turns each child into a ContestListEntry. All keys are optional and leave
 * their field null when absent.
 */
package de.bralevik.feuerwehrspiel.datacontainer.contestscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.helper.LogControl;

import java.util.Iterator;

public class ContestScoreData {
    private String header, body;
    /**
     * Stays null when the JSON has no "list" key, so callers must check it before reading entries.
     */
    private ContestList list;

    public ContestScoreData(JsonValue json){
        if(json.has("header")) {
            setHeader(json.getString("header"));
        }

        if(json.has("body")) {
            setBody(json.getString("body"));
        }

        if(json.has("list")){
            list = new ContestList(json.get("list"));
        }
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ContestList getList() {
        return list;
    }

    public void setList(ContestList list) {
        this.list = list;
    }

    /**
     * ContestList and ContestListEntry are inner classes, not static ones. Each instance is
     * therefore tied to its enclosing ContestScoreData, and their private constructors limit
     * creation to parsing.
     */
    public class ContestList {
        private Array<ContestListEntry> entries = new Array<ContestListEntry>();

        private ContestList(JsonValue json) {
            Iterator<JsonValue> iter = json.iterator();
            while (iter.hasNext()) {
                JsonValue entry = iter.next();
                // Logs each raw entry together with whether it has a "text" key.
                LogControl.log("entry", entry, entry.has("text"));
                // Every child is added, even one with none of the expected keys; such an entry has
                // all three strings null.
                entries.add(new ContestListEntry(entry));
            }
        }

        public Array<ContestListEntry> getEntries() {
            return entries;
        }

        public void setEntries(Array<ContestListEntry> entries) {
            this.entries = entries;
        }
    }

    public class ContestListEntry {
        private String text, color, coloredText;

        private ContestListEntry(JsonValue json){
            if(json.has("text")){
                setText(json.getString("text"));
            }

            if(json.has("coloredText")) {
                setColoredText(json.getString("coloredText"));
            }

            if(json.has("color")){
                setColor(json.getString("color"));
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColoredText() {
            return coloredText;
        }

        public void setColoredText(String coloredText) {
            this.coloredText = coloredText;
        }
    }
}
