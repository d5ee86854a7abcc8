/*
 * A plain holder for one inventory message entry. It has an empty constructor and no parsing, so
 * every field stays null, 0 or false until a caller sets it. The entry can carry a name, state and
 * id, a premium flag with its cost, six separate integer amounts, and optionally a loot box, a
 * vehicle id or an item. Nothing here links these fields or checks that they agree.
 */
package de.bralevik.feuerwehrspiel.datacontainer.inventorymessagescreen;

import de.bralevik.feuerwehrspiel.datacontainer.LootBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class InventoryMessageData
{

    /**
     * The id is held as a String, unlike vehicleID, which is an int.
     */
    private String name, state, id;

    private boolean premium;
    /**
     * Stored apart from the premium flag; nothing here keeps the two in step.
     */
    private int premiumCost;

    /**
     * Six independent amounts, each 0 unless set; the getter and setter names keep the capitalised
     * XP and OP.
     */
    private int premiumValue, creditsValue, trainingValue, XPValue, OPValue, honorValue;
    /**
     * Null unless setLootboxData is called; the setter stores the given reference.
     */
    private LootBoxData lootboxData;
    /**
     * Defaults to 0 when no vehicle is set, so 0 cannot be told apart from an unset id.
     */
    private int vehicleID;
    private ItemData item;

    public InventoryMessageData()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public void setPremium(boolean premium)
    {
        this.premium = premium;
    }

    public int getPremiumCost()
    {
        return premiumCost;
    }

    public void setPremiumCost(int premiumCost)
    {
        this.premiumCost = premiumCost;
    }

    public ItemData getItem()
    {
        return item;
    }

    public void setItem(ItemData item)
    {
        this.item = item;
    }

    public int getPremiumValue()
    {
        return premiumValue;
    }

    public void setPremiumValue(int premiumValue)
    {
        this.premiumValue = premiumValue;
    }


    public int getCreditsValue()
    {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue)
    {
        this.creditsValue = creditsValue;
    }

    public int getXPValue()
    {
        return XPValue;
    }

    public void setXPValue(int XPValue)
    {
        this.XPValue = XPValue;
    }

    public int getOPValue()
    {
        return OPValue;
    }

    public void setOPValue(int OPValue)
    {
        this.OPValue = OPValue;
    }

    public int getHonorValue()
    {
        return honorValue;
    }

    public void setHonorValue(int honorValue)
    {
        this.honorValue = honorValue;
    }

    public LootBoxData getLootboxData()
    {
        return lootboxData;
    }

    public void setLootboxData(LootBoxData lootboxData)
    {
        this.lootboxData = lootboxData;
    }

    public int getVehicleID()
    {
        return vehicleID;
    }

    public void setVehicleID(int vehicleID)
    {
        this.vehicleID = vehicleID;
    }

    public int getTrainingValue()
    {
        return trainingValue;
    }

    public void setTrainingValue(int trainingValue)
    {
        this.trainingValue = trainingValue;
    }
}
