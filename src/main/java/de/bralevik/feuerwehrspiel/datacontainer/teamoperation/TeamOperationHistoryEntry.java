/*
 * Extends team-member data with an extinguished count and a position, both read from the same JSON
 * object that the superclass constructor receives.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;

public class TeamOperationHistoryEntry extends TeamMemberData {

    private int extinguished;
    private int position;

    public TeamOperationHistoryEntry(JsonValue jsonValue){
        // The superclass constructor parses the whole object first. The two extra keys are
        // optional, and each stays 0 when it is absent.
        super(jsonValue);
        if(jsonValue.has("extinguished"))
            this.setExtinguished(jsonValue.getInt("extinguished"));
        if(jsonValue.has("position"))
            this.setPosition(jsonValue.getInt("position"));
    }


    public int getExtinguished() {
        return extinguished;
    }

    public void setExtinguished(int extinguished) {
        this.extinguished = extinguished;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
