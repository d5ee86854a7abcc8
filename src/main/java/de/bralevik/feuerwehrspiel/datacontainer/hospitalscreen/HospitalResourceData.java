/*
 * Describes one resource a hospital needs. The nested "gift" object gives the item and its own
 * "count" gives amount, while the top-level "need" gives need. A missing key leaves the item null
 * or the numbers 0.
 */
package de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public final class HospitalResourceData
{

    private int amount, need;
    private ItemData item;

    public HospitalResourceData(JsonValue json)
    {
        if (json.has("gift"))
        {
            JsonValue json2 = json.get("gift");
            item = ItemData.createItem(json2);
            // The count is read from the gift object, not from the outer JSON.
            if (json2.has("count"))
                amount = json2.getInt("count");
        }

        if (json.has("need"))
        {
            need = json.getInt("need");
        }
    }

    public int getAmount()
    {
        return amount;
    }

    public int getNeed()
    {
        return need;
    }

    public ItemData getItem()
    {
        return item;
    }
}
