package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.JsonValue;

/**
 * This class describes the data structure of the dialog data.
 */
public class EmDialogData
{
    public String title;
    public String waterTitle;
    public String stadionTitle;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public EmDialogData(JsonValue data)
    {
        // Each key is optional. A missing key leaves its title null, so callers must handle a null
        // title.
        if (data.has("title")) title = data.getString("title");
        if (data.has("waterTitle")) waterTitle = data.getString("waterTitle");
        if (data.has("stadionTitle")) stadionTitle = data.getString("stadionTitle");
    }
}
