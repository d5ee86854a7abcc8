/*
 * Pairs a Vehicle with a TeamMemberData for one assistance entry, and builds each of them from its
 * own sub-object of a JsonValue.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;

public class AssistanceEntryData {

    private Vehicle vehicle;
    private TeamMemberData user;

    public AssistanceEntryData(JsonValue obj){
        parse(obj);
    }

    private void parse(JsonValue obj){
        // Either key may be absent, which leaves that field null, so callers must check getVehicle
        // and getUser before using them.
        if(obj.has("vehicle")) setVehicle(new Vehicle(obj.get("vehicle")));
        if(obj.has("user")) setUser(new TeamMemberData(obj.get("user")));
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public TeamMemberData getUser() {
        return user;
    }

    public void setUser(TeamMemberData user) {
        this.user = user;
    }


}
