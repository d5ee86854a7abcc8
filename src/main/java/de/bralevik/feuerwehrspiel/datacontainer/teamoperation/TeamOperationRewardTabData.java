/*
 * Holds a team operation's reward tab: time values, a count-up duration, a list of durations, the
 * operation parts as TeamOperationData, and bonus entries, all read from one JSON object. The
 * constructor fills everything once. updateFromServer later forwards partial messages by id to the
 * matching TeamOperationData, and the overall getters sum over the current list on each call, so
 * they follow those updates.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs.TeamOperationBonus;

public class TeamOperationRewardTabData {

    public static final int BIG_BONUS_HOURS = 4;
    public static final int MEDIUM_BONUS_HOURS = 5;
    public static final int SMALL_BONUS_HOURS = 6;


    private int hourDone;
    /**
     * These three are set to 0 explicitly. hourDone and countUpDuration are not, but Java also
     * gives int fields 0, so every time value is 0 when its key is absent.
     */
    private int starttimeSpot = 0;
    private int endtimeSpot = 0;
    private int timeDone = 0;
    private int countUpDuration;
    private Array<TeamOperationData> teamOperations;
    private Array<TeamOperationBonus> teamOperationBonus;
    private Array<Integer> durations;

    /**
     * Keys mix styles: "team-operations" and "team-operation-bonus" are hyphenated while the
     * others are camelCase. All three lists are created first, so each is empty rather than null
     * when its key is missing.
     */
    public TeamOperationRewardTabData(JsonValue jsonValue){
        teamOperations = new Array<TeamOperationData>();
        teamOperationBonus = new Array<TeamOperationBonus>();
        durations = new Array<Integer>();

        if(jsonValue.has("starttimeSpot"))
            this.setStarttimeSpot(jsonValue.getInt("starttimeSpot"));
        if(jsonValue.has("endtimeSpot"))
            this.setEndtimeSpot(jsonValue.getInt("endtimeSpot"));
        if(jsonValue.has("hourDone"))
            this.setHourDone(jsonValue.getInt("hourDone"));
        if(jsonValue.has("timeDone"))
            this.setTimeDone(jsonValue.getInt("timeDone"));
        if (jsonValue.has("countUpDuration")){
            this.setCountUpDuration(jsonValue.getInt("countUpDuration"));
        }
        if (jsonValue.has("durations")) {
            for (JsonValue duration: jsonValue.get("durations").iterator()) {
                // Each element is converted with asInt and boxed into the Integer array, so
                // durations keeps the order of the JSON array.
                this.durations.add(duration.asInt());
            }
        }
        if(jsonValue.has("team-operations")){
            for (JsonValue operation: jsonValue.get("team-operations").iterator()) {
                teamOperations.add(new TeamOperationData(operation));
            }
        }
        if (jsonValue.has("team-operation-bonus")) {
            for (JsonValue operationBonus: jsonValue.get("team-operation-bonus").iterator()) {
                teamOperationBonus.add(new TeamOperationBonus(operationBonus));
            }
        }
    }

    /**
     * A plain int sum of each part's extinguished value. It returns 0 when there are no parts.
     */
    public int getOverallExtinguished() {
        int e = 0;
        for (TeamOperationData data: this.teamOperations) {
            e += data.getExtinguished();
        }
        return e;
    }


    public int getOverallCapacity() {
        int c = 0;
        for (TeamOperationData data: this.teamOperations) {
            c += data.getCapacity();
        }
        return c;
    }

    /**
     * Both sums are cast to float before dividing, so 45 of 60 gives 0.75, which becomes 75,
     * instead of an integer quotient of 0. With overall capacity 0 the float division yields NaN
     * (0/0) or Infinity, which Math.round maps to 0 or Integer.MAX_VALUE.
     */
    public int getOverallProgress() {
        return Math.round(((float) this.getOverallExtinguished() / (float) this.getOverallCapacity()) * 100);
    }

    public Array<TeamOperationData> getTeamOperations() {
        return teamOperations;
    }

    public void setTeamOperations(Array<TeamOperationData> teamOperations) {
        this.teamOperations = teamOperations;
    }

    public int getCountUpDuration() {
        return countUpDuration;
    }

    public void setCountUpDuration(int countUpDuration) {
        this.countUpDuration = countUpDuration;
    }

    public int getHourDone() {
        return hourDone;
    }

    public void setHourDone(int hourDone) {
        this.hourDone = hourDone;
    }

    public int getStarttimeSpot() {
        return starttimeSpot;
    }

    public void setStarttimeSpot(int starttimeSpot) {
        this.starttimeSpot = starttimeSpot;
    }

    public Array<TeamOperationBonus> getTeamOperationBonus() {
        return teamOperationBonus;
    }

    public void setTeamOperationBonus(Array<TeamOperationBonus> teamOperationBonus) {
        this.teamOperationBonus = teamOperationBonus;
    }

    /**
     * The first part whose id equals the message's "id" receives the whole message and the loop
     * returns at once. A missing or unknown id leaves everything unchanged.
     */
    public void updateFromServer(JsonValue jsonValue) {
        if (jsonValue.has("id")) {
            for (TeamOperationData data: this.teamOperations) {
                if (data.getId().equals(jsonValue.getString("id"))) {
                    data.updateFromServer(jsonValue);
                    return;
                }
            }
        }
    }

    public int getEndtimeSpot() {
        return endtimeSpot;
    }

    public void setEndtimeSpot(int endtimeSpot) {
        this.endtimeSpot = endtimeSpot;
    }

    public int getTimeDone() {
        return timeDone;
    }

    public void setTimeDone(int timeDone) {
        this.timeDone = timeDone;
    }

    public Array<Integer> getDurations() {
        return durations;
    }

    public void setDurations(Array<Integer> durations) {
        this.durations = durations;
    }

}
