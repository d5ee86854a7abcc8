/*
 * Reads a dialog description and a list of per-stage rewards from JSON, building one
 * TeamFireStageRewardData per child of stages, in order. stages starts empty, so JSON without a
 * stages key gives an empty, non-null array.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfireeventscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class TeamFireRewardsDialogData {

    private String description;
    private Array<TeamFireStageRewardData> stages;

    public TeamFireRewardsDialogData(JsonValue json) {
        stages = new Array<>();
        // description stays null when the key is absent.
        if(json.has("description")){
            description = json.getString("description");
        }
        if(json.has("stages")){
            for(JsonValue stage : json.get("stages").iterator()){
                stages.add(new TeamFireStageRewardData(stage));
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public Array<TeamFireStageRewardData> getStages() {
        return stages;
    }
}
