/*
 * Extends the user ranking entry with a count named extinguished.
 */
package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

import com.badlogic.gdx.utils.JsonValue;

public class EmGameEntryData extends UserEntryData {
    private int extinguished;

    /**
     * The inherited user fields are parsed first; extinguished is set only when present and
     * otherwise stays 0.
     */
    @Override
    public void parse(JsonValue entry) {
        super.parse(entry);
        if (entry.has("extinguished"))
            this.setExtinguished(entry.getInt("extinguished"));
    }

    public int getExtinguished() {
        return extinguished;
    }

    public void setExtinguished(int extinguished) {
        this.extinguished = extinguished;
    }
}
