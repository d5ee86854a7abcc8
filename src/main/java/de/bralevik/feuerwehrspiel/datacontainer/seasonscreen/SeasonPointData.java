/*
 * One entry of the season points list, read from a JsonValue in the constructor. points is kept as
 * a string, not a number, and missing keys leave fields null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.JsonValue;

public class SeasonPointData {

    public String info;
    public String points;
    public String img;

    public SeasonPointData(JsonValue value){
        if(value.has("info"))
            info = value.getString("info");
        if(value.has("points"))
            points = value.getString("points");
        if(value.has("img"))
            img = value.getString("img");
    }
}
