/*
 * Builds the reward ladder, with one FriendRewardStageData per element of "rewards" kept in JSON
 * order, plus a headline and a description.
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

public class FriendRewardData {
    public final FriendRewardStageData[] rewardStages;
    public final String headline, description;

    public FriendRewardData(JsonValue data) {
        JsonValue rewards = data.get("rewards");
        // Sized from the JSON array, so an empty "rewards" yields a zero-length array.
        rewardStages = new FriendRewardStageData[rewards.size];
        int i = 0;

        for(JsonValue rewardData : rewards) {
            rewardStages[i] = new FriendRewardStageData(rewardData);
            i++;
        }

        headline = data.getString("headline");
        description = data.getString("description");
    }
}
