/*
 * Reads the season rewards page from a JsonValue: two title and text pairs, one for badges and one
 * for sets, then a badge list and an item list. Both lists start empty and get one element per
 * child of "badges" or "items", in JSON order. Title and text fields stay null when their keys are
 * absent.
 */
package de.bralevik.feuerwehrspiel.datacontainer.seasonscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class SeasonRewardsData {

    public String titleBadge;
    public String textBadge;
    public String titleSet;
    public String textSet;

    public Array<SeasonBadgeData> badges = new Array<>();
    public Array<ItemData> items = new Array<>();

    public SeasonRewardsData(JsonValue value){
        if(value.has("titleBadge"))
            titleBadge = value.getString("titleBadge");
        if(value.has("textBadge"))
            textBadge = value.getString("textBadge");
        if(value.has("titleSet"))
            titleSet = value.getString("titleSet");
        if(value.has("textSet"))
            textSet = value.getString("textSet");

        if(value.has("badges"))
            for(JsonValue badgeValue : value.get("badges"))
                badges.add(new SeasonBadgeData(badgeValue));
        // Each item goes through ItemData.createItem, the same factory that SeasonRewardData and
        // SeasonDailyReward use for their single items.
        if(value.has("items"))
            for(JsonValue itemValue : value.get("items"))
                items.add(ItemData.createItem(itemValue));
    }
}
