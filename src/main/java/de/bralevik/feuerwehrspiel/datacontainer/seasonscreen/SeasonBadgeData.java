/*
 * Builds one season badge from a JsonValue in its constructor, copying name, img and text when
 * present; fields whose keys are absent stay null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.JsonValue;

public class SeasonBadgeData {

    public String name;
    public String img;
    public String text;

    public SeasonBadgeData(JsonValue value){
        if(value.has("name"))
            name = value.getString("name");
        if(value.has("img"))
            img = value.getString("img");
        if(value.has("text"))
            text = value.getString("text");
    }
}
