/*
 * Holds one reward stage read from required JSON keys whose names differ from the fields, for
 * example emblemRank comes from "rank_emblem" and claimable from "claim".
 */
package de.bralevik.feuerwehrspiel.datacontainer.friendscreen;

import com.badlogic.gdx.utils.JsonValue;

public class FriendRewardStageData {
    public final String rankTitle;
    public final int emblemRank, credits, xp, packageCount, stage;
    public final boolean claimable;

    public FriendRewardStageData(JsonValue data) {
        rankTitle = data.getString("rank_title");
        emblemRank = data.getInt("rank_emblem");
        credits = data.getInt("credits");
        xp = data.getInt("xp");
        packageCount = data.getInt("package_count");
        stage = data.getInt("stage");
        claimable = data.getBoolean("claim");
    }
}
