/*
 * Holds one gift-for-gift exchange offer read from a JsonValue. The constructor copies each
 * optional key through its setter, so a missing key leaves the Java default (null, 0, or the empty
 * gifts array). getPremiumCosts hands endtime, changeMinutes and changeFactor to
 * FormulaController. getTradeRate reads nested entries from the raw tradeRates JSON, which is kept
 * unparsed.
 */
package de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class GiftGiftExchangeData
{

    private String title;
    private String description;
    private int countdown, duration;
    private float changeMinutes, changeFactor; //Kosten fuer Vorzeitiges Beenden des Eintausches
    private int endtime;
    private Array<ItemData> gifts = new Array<>();
    /**
     * Stays null unless the JSON had "tradeRates" or setTradeRates was called, and getTradeRate
     * calls has() on it directly, so it must be set first.
     */
    private JsonValue tradeRates;

    public GiftGiftExchangeData(JsonValue json)
    {
        if (json.has("title"))
            setTitle(json.getString("title"));
        if (json.has("description"))
            setDescription(json.getString("description"));
        if (json.has("countdown"))
            setCountdown(json.getInt("countdown"));
        if (json.has("duration"))
            setDuration(json.getInt("duration"));
        if (json.has("endtime"))
            setEndtime(json.getInt("endtime"));
        if (json.has("changeMinutes"))
            setChangeMinutes(json.getFloat("changeMinutes"));
        // The JSON key is spelled "changeFaktor", unlike the field name, and is read as a float.
        if (json.has("changeFaktor"))
            setChangeFactor(json.getFloat("changeFaktor"));
        if (json.has("gifts"))
        {
            // Each entry is passed to ItemData.createItem, which returns null for a missing or
            // unknown category, and that null is added to gifts as it is.
            for (JsonValue gift : json.get("gifts"))
                gifts.add(ItemData.createItem(gift));
        }
        if (json.has("tradeRates"))
        {
            setTradeRates(json.get("tradeRates"));

        }
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getCountdown()
    {
        return countdown;
    }

    public void setCountdown(int countdown)
    {
        this.countdown = countdown;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public Array<ItemData> getGifts()
    {
        return gifts;
    }

    public void setGifts(Array<ItemData> gifts)
    {
        this.gifts = gifts;
    }

    public JsonValue getTradeRates()
    {
        return tradeRates;
    }

    public void setTradeRates(JsonValue tradeRates)
    {
        this.tradeRates = tradeRates;
    }

    public int getEndtime()
    {
        return endtime;
    }

    public void setEndtime(int endtime)
    {
        this.endtime = endtime;
    }

    public float getChangeMinutes()
    {
        return changeMinutes;
    }

    public void setChangeMinutes(float changeMinutes)
    {
        this.changeMinutes = changeMinutes;
    }

    public float getChangeFactor()
    {
        return changeFactor;
    }

    public void setChangeFactor(float changeFactor)
    {
        this.changeFactor = changeFactor;
    }

    /**
     * Recomputed on every call from the current endtime, changeMinutes and changeFactor, so setter
     * changes take effect at once.
     */
    public int getPremiumCosts()
    {
        return FormulaController.calcPremiumCostGiftGiftExchangeCooldownFinish(endtime, changeMinutes, changeFactor);
    }

    /**
     * Looks up the key "from_to" and then the target id inside that object. For example, from 3 to
     * 7 reads tradeRates["3_7"]["7"]. Returns 0 when either level is missing.
     */
    public int getTradeRate(int fromGiftID, int toGiftID)
    {
        // Logs the whole rate table before the lookup, then logs the matched sub-object.
        LogControl.log("traderatesjson", tradeRates);
        if (tradeRates.has(fromGiftID + "_" + toGiftID))
        {
            JsonValue subjson = tradeRates.get(fromGiftID + "_" + toGiftID);
            LogControl.log("ratesjson", subjson);
            if (subjson.has("" + toGiftID))
            {
                return subjson.getInt("" + toGiftID);
            }

        }
        return 0;

    }

}
