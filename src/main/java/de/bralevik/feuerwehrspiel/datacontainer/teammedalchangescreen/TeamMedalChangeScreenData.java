/*
 * Holds the team medal shop screen: its description, the medal count as text, whether the player
 * may exchange, and the list of medal boxes.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen;

import com.badlogic.gdx.utils.Array;

public class TeamMedalChangeScreenData {

    /**
     * medals is text, not a number.
     */
    private String description, medals;
    /**
     * Stays false until setAllowedToChange runs.
     */
    private boolean allowedToChange;
    private Array<TeamMedalBoxData> boxes = new Array<>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedals() {
        return medals;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    public boolean isAllowedToChange() {
        return allowedToChange;
    }

    public void setAllowedToChange(boolean allowedToChange) {
        this.allowedToChange = allowedToChange;
    }

    /**
     * Returns the live Array, which starts empty rather than null.
     */
    public Array<TeamMedalBoxData> getBoxes() {
        return boxes;
    }

    public void setBoxes(Array<TeamMedalBoxData> boxes) {
        this.boxes = boxes;
    }
}
