/*
 * One season reward entry, read from a JsonValue in the constructor. All fields use wrapper types,
 * so a key missing from the JSON leaves its field null rather than false or 0. Unboxing such a
 * field into boolean or int throws NullPointerException, so readers must check for null first.
 * need is kept as text and needInt as a number; the two come from separate keys and nothing here
 * keeps them in step.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class SeasonRewardData {

    public String id;
    public String need;
    public String rewardValue;
    public String icon;
    public Boolean rewarded;
    public Boolean done;
    public Boolean premium;
    public Boolean canReward;
    public Integer rewardType;
    public Integer needInt;
    public ItemData itemData;

    public SeasonRewardData(JsonValue root) {
        if (root.has("id"))
            id = root.getString("id");
        if (root.has("done"))
            done = root.getBoolean("done");
        if (root.has("need"))
            need = root.getString("need");
        if (root.has("rewarded"))
            rewarded = root.getBoolean("rewarded");
        if (root.has("premium"))
            premium = root.getBoolean("premium");
        if (root.has("canReward"))
            canReward = root.getBoolean("canReward");
        if (root.has("rewardType"))
            rewardType = root.getInt("rewardType");
        if (root.has("needInt"))
            needInt = root.getInt("needInt");
        if (root.has("rewardValue"))
            rewardValue = root.getString("rewardValue");
        if (root.has("icon"))
            icon = root.getString("icon");
        // The item is built only when "itemData" is present; otherwise itemData stays null.
        if (root.has("itemData"))
            itemData = ItemData.createItem(root.get("itemData"));
    }
}
