/*
 * Reads one operation entry from JSON into an end time, a running flag, IDs and team membership.
 * The constructor picks which deadline applies. A positive operation_start marks the operation as
 * running, and its end is start plus duration. Otherwise accept_end is used as the end time.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.utils.JsonValue;

public class MainMenuOperation {
    private int endtime;
    private boolean running = false;
    private String id;
    private int buildingID;
    private String teamID;
    private boolean team;

    public MainMenuOperation(JsonValue operationArray) {
        if(operationArray.has("id")) setId(operationArray.getString("id"));
        // Running only when operation_start exists and is above 0; a start of 0 or less counts as
        // not started.
        if(operationArray.has("operation_start") && operationArray.getInt("operation_start")>0) running = true;
        if(running) {
            if (operationArray.has("operation_start") && operationArray.has("duration")){
                // For example, start 1000 and duration 300 give endtime 1300; without a duration
                // key endtime stays 0.
                int duration = operationArray.getInt("operation_start")+operationArray.getInt("duration");
                setEndtime(duration);
            }
        }else {
            if(operationArray.has("accept_end")) setEndtime(operationArray.getInt("accept_end"));
        }

        if(operationArray.has("worldmap_id")) setBuildingID(operationArray.getInt("worldmap_id"));
        // team becomes true whenever the key is present, whatever its value.
        if(operationArray.has("team_operation_id")) {
            setTeamID(operationArray.getString("team_operation_id"));
            team = true;
        }
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    /**
     * Only building IDs 10001 through 10005 inclusive count; any other ID, including the default
     * 0, does not.
     */
    public boolean isSpecial(){
        return this.buildingID==10001 || this.buildingID==10002
                || this.buildingID==10003 || this.buildingID==10004 ||
                this.buildingID ==10005;
    }

    public boolean isTeam() {
        return team;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }
}
