/*
 * Carries a description, a cups value held as a string, and an array of TeamBoxData. The array is
 * created empty in the constructor, so getBoxes is non-null unless setBoxes is given null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen;

import com.badlogic.gdx.utils.Array;

public class TeamCupChangeScreenData {

    /**
     * Both strings stay null until their setters run.
     */
    private String description, cups;
    private Array<TeamBoxData> boxes;

    public TeamCupChangeScreenData() {
        boxes = new Array<>();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getCups() {
        return cups;
    }

    public void setCups(String cups) {
        this.cups = cups;
    }

    public Array<TeamBoxData> getBoxes() {
        return boxes;
    }

    public void setBoxes(Array<TeamBoxData> boxes) {
        this.boxes = boxes;
    }
}
