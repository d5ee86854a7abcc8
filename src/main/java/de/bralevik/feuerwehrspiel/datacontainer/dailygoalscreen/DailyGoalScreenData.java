/*
 * Builds the daily goal list from a JSON node by turning each child of its "goals" entry into a
 * GoalData. getGoals returns that same array, and setGoals replaces it.
 */
package de.bralevik.feuerwehrspiel.datacontainer.dailygoalscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class DailyGoalScreenData {

    private Array<GoalData> goals = new Array<>();


    /**
     * Without a "goals" key the list stays empty rather than null.
     */
    public DailyGoalScreenData(JsonValue json) {
        if (json.has("goals")){
            for (JsonValue j:json.get("goals")){
                goals.add(new GoalData(j));
            }
        }
    }

    public Array<GoalData> getGoals() {
        return goals;
    }

    public void setGoals(Array<GoalData> goals) {
        this.goals = goals;
    }
}
