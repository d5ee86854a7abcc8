/*
 * Reads the description view of a team operation from a JsonValue: progress counters with optional
 * bar steps, a list of title and text pairs, and reward texts with two RewardData objects,
 * "current" and "full". The two arrays are created only when their key exists, so getSteps and
 * getDescriptions return null rather than an empty list when it is absent. The constructor fills
 * everything once; the setters only allow later replacement.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.misc.Pair;

public class TeamOperationDescriptionData {

    /*
     * data
     */
    private Array<Pair> descriptions; // title, text
    private int neededProgress;
    private int currentProgress;
    private String rewardTitle;
    private String rewardText;
    private Array<ProgressBarStepData> steps;
    private RewardData current;
    private RewardData full;

    public TeamOperationDescriptionData(JsonValue obj){
        super();

            if (obj.has("progress")) {
                JsonValue progress = obj.get("progress");
                if (progress.has("current")) setCurrentProgress(progress.getInt("current"));
                if (progress.has("needed")) setNeededProgress(progress.getInt("needed"));
                // steps stays null unless "steps" is present, while an empty "steps" array gives
                // an empty list.
                if (progress.has("steps")) {
                    steps = new Array<ProgressBarStepData>();
                    for (JsonValue step : progress.get("steps")) {
                        steps.add(new ProgressBarStepData(step));
                    }
                }
            }
            if (obj.has("descriptions")) {
                descriptions = new Array<Pair>();
                for (JsonValue description : obj.get("descriptions")) {
                    // An entry missing either title or text is dropped without notice, so the list
                    // can be shorter than the JSON array; three entries with one lacking "text"
                    // give two pairs.
                    if(description.has("title") && description.has("text")) {
                        descriptions.add(new Pair(description.getString("title"), description.getString("text")));
                    }
                }
            }
            if (obj.has("rewards")) {
                JsonValue rewards = obj.get("rewards");
                if (rewards.has("title")) setRewardTitle(rewards.getString("title"));
                if (rewards.has("text")) setRewardText(rewards.getString("text"));
                // current and full are parsed independently of each other, and either one stays
                // null when its key is missing.
                if (rewards.has("current")) {
                    setCurrent(new RewardData(rewards.get("current")));
                }
                if (rewards.has("full")) {
                    setFull(new RewardData(rewards.get("full")));
                }
            }
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getNeededProgress() {
        return neededProgress;
    }

    public void setNeededProgress(int neededProgress) {
        this.neededProgress = neededProgress;
    }

    public Array<ProgressBarStepData> getSteps() {
        return steps;
    }

    public void setSteps(Array<ProgressBarStepData> steps) {
        this.steps = steps;
    }

    public RewardData getCurrent() {
        return current;
    }

    public void setCurrent(RewardData current) {
        this.current = current;
    }

    public RewardData getFull() {
        return full;
    }

    public void setFull(RewardData full) {
        this.full = full;
    }

    public Array<Pair> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Array<Pair> descriptions) {
        this.descriptions = descriptions;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

}
