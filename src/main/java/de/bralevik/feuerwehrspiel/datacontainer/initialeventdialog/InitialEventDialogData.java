/*
 * Builds the data for the opening dialog of an event from JSON. Strings default to "" and the
 * achievement id to 0. The set items come through ItemData.createItem, and the vehicle reward is
 * wrapped in EventInfo only when present. After construction only headerPath can be changed.
 */
package de.bralevik.feuerwehrspiel.datacontainer.initialeventdialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.eventdialog.EventInfo;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class InitialEventDialogData
{
    private String text, setName, achievement;
    private int achievementID;
    private Array<ItemData> setItems = new Array<ItemData>();
    private EventInfo eventInfo;
    private String headerPath;
    public InitialEventDialogData(JsonValue json)
    {
        // The value is always prefixed with the singles folder. Without a "header" key the path is
        // just "!dontZIP/singles/".
        headerPath = "!dontZIP/singles/" + json.getString("header","");
        text = json.getString("text","");
        setName = json.getString("setName","");
        if (json.has("set"))
        {
            for (JsonValue item : json.get("set"))
            {
                // createItem can return null for an unknown category, so setItems may hold nulls.
                setItems.add(ItemData.createItem(item));
            }
        }

        achievement = json.getString("achievement","");
        // The JSON key is "achievement_id", with an underscore, unlike the field name.
        achievementID = json.getInt("achievement_id",0);

        if (json.has("vehiclereward"))
            eventInfo = new EventInfo(json.get("vehiclereward"));

    }

    public String getText()
    {
        return text;
    }

    public String getSetName()
    {
        return setName;
    }

    public Array<ItemData> getSetItems()
    {
        return setItems;
    }

    public String getAchievement()
    {
        return achievement;
    }

    public int getAchievementID()
    {
        return achievementID;
    }

    public EventInfo getEventInfo()
    {
        return eventInfo;
    }

    public String getHeaderPath()
    {
        return headerPath;
    }

    public void setHeaderPath(String headerPath)
    {
        this.headerPath = headerPath;
    }
}
