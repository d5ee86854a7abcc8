/*
 * Extends the ranking user row with season points. parse lets the parent fill all shared fields
 * first, then sets seasonPoints through its setter when the key is present. seasonPoints stays 0
 * when the key is absent.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;

public class SeasonHighscoreData extends UserEntryData {

    private int seasonPoints;

    @Override
    public void parse(JsonValue value) {
        super.parse(value);

        if(value.has("seasonPoints")){
            setSeasonPoints(value.getInt("seasonPoints"));
        }

    }

    public int getSeasonPoints() {
        return seasonPoints;
    }

    public void setSeasonPoints(int seasonPoints) {
        this.seasonPoints = seasonPoints;
    }
}
