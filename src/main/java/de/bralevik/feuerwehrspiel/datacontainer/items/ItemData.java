/*
 * Base item type shared by the equipment, set item, gift and booster subclasses. createItem picks
 * the subclass from the integer "itemCategory". The protected parseDefaultValues copies every
 * common key that is present into the fields, keeping defaults for absent ones. itemQuality
 * chooses the background texture and itemImgID the item texture in the item atlas. The random flag
 * overrides both with the random icon and no background.
 */
package de.bralevik.feuerwehrspiel.datacontainer.items;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Equipment;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Gift;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.SetItem;
import de.bralevik.feuerwehrspiel.ui.ItemView;

public class ItemData
{
    private int itemID;
    private String itemObjectID;
    private int itemQuality;
    private int itemType;
    private String itemImgID;
    private String itemTypeString;
    private String itemName;
    private int sell_credit_value;

    private boolean buy_premium;
    private int buy_premium_price;
    private int buy_credit_price;
    private boolean self;
    private boolean showDress;
    private boolean ownRequirement;
    private boolean showDifferences;
    /**
     * Starts as true, so an item whose JSON has no "bought" key counts as bought.
     */
    private boolean bought = true;

    /**
     * parseDefaultValues never touches this; only setSellMarked changes it.
     */
    private boolean sellMarked = false;
    //Anzeigeanpassungen
    private int count;
    /**
     * A display value copied from the "stack" key, like count above it; nothing here relates it to
     * count.
     */
    private int stack;
    private boolean equipped;
    private String itemDescription;

    //setItem oder nicht
    private boolean setItem = false;

    //Zufallsitem: zeigt das Zufallssymbol statt des Itembildes
    private boolean random;

    /**
     * Leaves every field at its default, with bought true and random false.
     */
    public ItemData()
    {

    }

    /**
     * Passing true makes a placeholder that draws ICON_RANDOM and has no quality background.
     */
    public ItemData(boolean random)
    {
        this.random = random;
    }

    /**
     * Returns null unless "itemCategory" holds a whole-number JSON value of 0 to 3, mapped to
     * Equipment, SetItem, Gift and Booster. A category given as a string or a decimal fails the
     * isLong check and also gives null, so callers that store the result can end up with null
     * entries.
     */
    public static ItemData createItem(JsonValue json)
    {
        int itemCategory;
        if (json.has("itemCategory") && json.get("itemCategory").isLong())
        {
            itemCategory = json.getInt("itemCategory");

            switch (itemCategory)
            {
                case 0:
                    return new Equipment(json);
                case 1:
                    return new SetItem(json);
                case 2:
                    return new Gift(json);
                case 3:
                    return new Booster(json);
                // Any other integer, such as 4 or -1, falls out of the switch to the null return.
                default:
                    break;
            }
        }

        return null;
    }

    //-------------------------------Getter & Setter----------------------

    public int getItemID()
    {
        return itemID;
    }

    public void setItemID(int itemID)
    {
        this.itemID = itemID;
    }

    public int getItemQuality()
    {
        return itemQuality;
    }

    public void setItemQuality(int quality)
    {
        this.itemQuality = quality;
    }

    public String getItemImgID()
    {
        return itemImgID;
    }

    public void setItemImgID(String itemImgID)
    {
        this.itemImgID = itemImgID;
    }

    public boolean isRandom()
    {
        return random;
    }

    public void setRandom(boolean random)
    {
        this.random = random;
    }

    //Hintergrundmethoden
    public boolean needsBackground()
    {
        // Random items never get a background. Qualities 0 to 6 do, which are exactly the cases
        // getBackgroundTexture maps to a texture, so the two switches must gain new qualities
        // together.
        if (random)
            return false;
        switch (getItemQuality())
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps quality to an atlas region, for example 3 to the epic background and 5 to the set
     * background. Returns null for random items and for any quality outside 0 to 6.
     */
    public TextureRegion getBackgroundTexture()
    {
        if (random)
        {
            return null;
        }
        switch (getItemQuality())
        {
            case 0:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_HOSPITAL.getAsRegion();
            case 1:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_STANDARD.getAsRegion();
            case 2:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_RARE.getAsRegion();
            case 3:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_EPIC.getAsRegion();
            case 4:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_LEGENDARY.getAsRegion();
            case 5:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_SET.getAsRegion();
            case 6:
                return AtlasTexture.ITEM_BACKGROUND_QUALITY_RED.getAsRegion();
            default:
                return null;
        }
    }

    public TextureRegion getItemTexture()
    {
        if (random)
        {
            return AtlasTexture.ICON_RANDOM.getAsRegion();
        }
        // Looks up itemImgID in the item atlas through AssetHolder; itemImgID is null if no image
        // id was ever set.
        return AssetHolder.getAtlasTexture(itemImgID, Atlas.ITEM.getPath());
    }

    /**
     * Builds a new ItemView on every call and passes the flag through unchanged.
     */
    public ItemView getItemView(Boolean erbe)
    {
        return new ItemView(this, erbe);
    }

    public ItemView getItemView()
    {
        return new ItemView(this);
    }

    /**
     * Each key is read only if present, so a key that is absent keeps the field's current value.
     * Boolean keys must hold JSON booleans and the number keys JSON numbers, since they are read
     * with getBoolean and getInt.
     */
    protected void parseDefaultValues(JsonValue json)
    {
        if (json.has("itemID"))
            setItemID(json.getInt("itemID"));
        if (json.has("itemObjectID"))
            setItemObjectID(json.getString("itemObjectID"));
        if (json.has("itemQuality"))
            setItemQuality(json.getInt("itemQuality"));
        if (json.has("itemImgID"))
        {
            JsonValue jsonImgID = json.get("itemImgID");

            // An array value holds one image id per gender. Gender 0 from OverlayDataHandler
            // selects index 1 and any other value selects index 0. For example, ["a","b"] with
            // gender 0 gives "b", so the array needs at least two entries.
            if (jsonImgID.isArray())
            {
                int gender = OverlayDataHandler.getInstance().getGender() == 0 ? 1 : 0;
                setItemImgID(jsonImgID.get(gender).asString());
            }
            else
                setItemImgID(jsonImgID.asString());
        }
        if (json.has("itemType"))
            setItemType(json.getInt("itemType"));
        if (json.has("itemTypeString"))
            setItemTypeString(json.getString("itemTypeString"));
        if (json.has("itemName"))
            setItemName(json.getString("itemName"));
        if (json.has("sell_credit_value"))
            setSell_credit_value(json.getInt("sell_credit_value"));

        if (json.has("buy_premium"))
            setBuy_premium(json.getBoolean("buy_premium"));

        if (json.has("buy_premium_price"))
            setBuy_premium_price(json.getInt("buy_premium_price"));

        if (json.has("setItem"))
        {
            setSetItem(json.getBoolean("setItem"));
        }

        if (json.has("buy_credit_price"))
            setBuy_credit_price(json.getInt("buy_credit_price"));

        if (json.has("bought"))
            setBought(json.getBoolean("bought"));

        if (json.has("self"))
            setSelf(json.getBoolean("self"));

        if (json.has("showDress"))
            setShowDress(json.getBoolean("showDress"));

        if (json.has("ownRequirement"))
            setOwnRequirement(json.getBoolean("ownRequirement"));

        if (json.has("showDifferences"))
        {
            setShowDifferences(json.getBoolean("showDifferences"));
        }

        // count, stack, equipped and itemDescription are display values copied straight from the
        // JSON.
        if (json.has("count"))
            setCount(json.getInt("count"));

        if (json.has("stack"))
            setStack(json.getInt("stack"));

        if (json.has("equipped"))
            setEquipped(json.getBoolean("equipped"));

        if (json.has("itemDescription"))
            setItemDescription(json.getString("itemDescription"));
    }

    /**
     * Set from the "setItem" JSON key or the setter, separately from which subclass createItem
     * built.
     */
    public boolean isSetItem()
    {
        return setItem;
    }

    public void setSetItem(boolean setItem)
    {
        this.setItem = setItem;
    }

    public String getItemTypeString()
    {
        return itemTypeString;
    }

    public void setItemTypeString(String itemTypeString)
    {
        this.itemTypeString = itemTypeString;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public int getSell_credit_value()
    {
        return sell_credit_value;
    }

    public void setSell_credit_value(int sell_credit_value)
    {
        this.sell_credit_value = sell_credit_value;
    }

    public int getBuy_premium_price()
    {
        return buy_premium_price;
    }

    public void setBuy_premium_price(int buy_premium_price)
    {
        this.buy_premium_price = buy_premium_price;
    }

    public int getBuy_credit_price()
    {
        return buy_credit_price;
    }

    public void setBuy_credit_price(int buy_credit_price)
    {
        this.buy_credit_price = buy_credit_price;
    }

    public boolean isBuy_premium()
    {
        return buy_premium;
    }

    public void setBuy_premium(boolean buy_premium)
    {
        this.buy_premium = buy_premium;
    }

    public boolean isSelf()
    {
        return self;
    }

    public void setSelf(boolean self)
    {
        this.self = self;
    }

    public boolean isShowDress()
    {
        return showDress;
    }

    public void setShowDress(boolean showDress)
    {
        this.showDress = showDress;
    }

    public boolean isOwnRequirement()
    {
        return ownRequirement;
    }

    public void setOwnRequirement(boolean ownRequirement)
    {
        this.ownRequirement = ownRequirement;
    }

    public boolean isShowDifferences()
    {
        return showDifferences;
    }

    public void setShowDifferences(boolean showDifferences)
    {
        this.showDifferences = showDifferences;
    }

    public int getItemType()
    {
        return itemType;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public String getItemObjectID()
    {
        return itemObjectID;
    }

    public void setItemObjectID(String itemObjectID)
    {
        this.itemObjectID = itemObjectID;
    }

    /**
     * True unless a "bought": false key or setBought(false) cleared it.
     */
    public boolean isBought()
    {
        return bought;
    }

    public void setBought(boolean bought)
    {
        this.bought = bought;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public boolean isEquipped()
    {
        return equipped;
    }

    public void setEquipped(boolean equiped)
    {
        this.equipped = equiped;
    }

    public String getItemDescription()
    {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription)
    {
        this.itemDescription = itemDescription;
    }

    public boolean isSellMarked()
    {
        return sellMarked;
    }

    public void setSellMarked(boolean sellMarked)
    {
        this.sellMarked = sellMarked;
    }

    public int getStack()
    {
        return stack;
    }

    public void setStack(int stack)
    {
        this.stack = stack;
    }
}
