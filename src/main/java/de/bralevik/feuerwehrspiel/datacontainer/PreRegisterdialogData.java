/*
 * Holds a dialog's text, its list of advantage strings and its active flag, each read once from a
 * JSON config; keys that are absent leave null text, an empty list and false.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class PreRegisterdialogData {

    private String text;
    private Array<String> advantages = new Array<>();
    private boolean active;

    public PreRegisterdialogData(JsonValue config) {
        if(config.has("text")) text = config.getString("text");
        if(config.has("advantage")) {
            // Clearing before adding limits the list to exactly the entries in the config array.
            advantages.clear();
            advantages.addAll(config.get("advantage").asStringArray());
        }
        if(config.has("active")) active = config.getBoolean("active");
    }

    public String getText() {
        return text;
    }

    public Array<String> getAdvantages() {
        return advantages;
    }

    public boolean isActive() {
        return active;
    }
}
