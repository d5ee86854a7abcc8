/*
 * Wraps one array of TeamBuildingData that starts empty. setBuildings replaces the array
 * reference, and getBuildings returns the live array.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teambuildingscreen;

import com.badlogic.gdx.utils.Array;

public class TeamBuildingScreenData {

    private Array<TeamBuildingData> buildings;

    public TeamBuildingScreenData() {
        buildings = new Array<>();
    }

    public Array<TeamBuildingData> getBuildings() {
        return buildings;
    }

    /**
     * Passing null here makes getBuildings return null.
     */
    public void setBuildings(Array<TeamBuildingData> buildings) {
        this.buildings = buildings;
    }
}
