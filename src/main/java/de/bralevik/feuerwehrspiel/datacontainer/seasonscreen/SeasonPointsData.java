/*
 * Wraps the season points list. The constructor turns each child of "points" into a
 * SeasonPointData in JSON order and leaves the list empty when the key is absent.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class SeasonPointsData {

    public Array<SeasonPointData> points = new Array<>();

    public SeasonPointsData(JsonValue value){
        if(value.has("points"))
            for(JsonValue jsonValue : value.get("points"))
                points.add(new SeasonPointData(jsonValue));
    }
}
