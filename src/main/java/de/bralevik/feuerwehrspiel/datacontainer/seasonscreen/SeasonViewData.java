/*
 * Parses the main season screen from a JsonValue: text labels for rank, points and bonuses,
 * numeric points, bonus and done reward count, the premium pass cost and flag, two time values and
 * the reward list. Unlike the wrapper-typed reward entries, the fields here are primitives, so a
 * missing key gives 0, 0.0 or false, which looks the same as a sent zero. Each child of "rewards"
 * becomes a SeasonRewardData, in JSON order.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class SeasonViewData {

    public Array<SeasonRewardData> rewards = new Array<>();
    public String text;
    public String seasonRank;
    /**
     * Text form read from its own key; nothing here keeps it in step with the numeric points
     * field.
     */
    public String seasonPoints;
    public String userBonus;
    public String seasonBonus;
    public int seasonPassPremiumCost;
    /**
     * Read with getLong, so values beyond int range keep full precision.
     */
    public long endtime;
    public long posttime;
    public int points;
    public int bonus;
    public int doneRewards;
    /**
     * Stored as sent, with no clamping.
     */
    public float percent;
    public boolean hasPassPremium;

    public SeasonViewData(JsonValue value){
        if(value.has("text"))
            text = value.getString("text");
        if(value.has("seasonRank"))
            seasonRank = value.getString("seasonRank");
        if(value.has("seasonPoints"))
            seasonPoints = value.getString("seasonPoints");
        if(value.has("userBonus"))
            userBonus = value.getString("userBonus");
        if(value.has("seasonBonus"))
            seasonBonus = value.getString("seasonBonus");
        if(value.has("seasonPassPremiumCost"))
            seasonPassPremiumCost = value.getInt("seasonPassPremiumCost");
        if(value.has("endtime"))
            endtime = value.getLong("endtime");
        if(value.has("posttime"))
            posttime = value.getLong("posttime");
        if(value.has("points"))
            points = value.getInt("points");
        if(value.has("bonus"))
            bonus = value.getInt("bonus");
        if(value.has("doneRewards"))
            doneRewards = value.getInt("doneRewards");
        if(value.has("percent"))
            percent = value.getFloat("percent");
        if(value.has("hasPassPremium"))
            hasPassPremium = value.getBoolean("hasPassPremium");
        if(value.has("rewards"))
            for(JsonValue rewardVal : value.get("rewards"))
                rewards.add(new SeasonRewardData(rewardVal));
    }
}
