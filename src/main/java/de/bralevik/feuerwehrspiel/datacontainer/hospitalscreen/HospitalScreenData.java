/*
 * A mutable container that callers fill through setters and the two add methods, with no parsing
 * of its own. The set items and needed resources are final arrays that are only appended to.
 * possibleSets can be swapped out whole. Strings stay null and ints stay 0 until they are set.
 */
package de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.misc.Pair;

/**
 * Klasse: HospitalScreenData Datencontainer
 */
public final class HospitalScreenData
{

    private String header, text, setname;
    /**
     * The 5 is only the starting capacity; the array grows as addItemToSet or addResource append
     * more.
     */
    private final Array<ItemData> setItems = new Array<ItemData>(5);
    private final Array<HospitalResourceData> neededResources = new Array<HospitalResourceData>(5);
    /**
     * Not final, unlike the two arrays above, because setPossibleSets replaces the whole array
     * reference.
     */
    private Array<Pair> possibleSets = new Array<Pair>();
    private int set, endtime;

    public HospitalScreenData()
    {
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void addItemToSet(ItemData itemData)
    {
        setItems.add(itemData);
    }

    public void addResource(HospitalResourceData resourceData)
    {
        neededResources.add(resourceData);
    }

    /**
     * Returns the live array, so changes the caller makes show up in this container.
     */
    public Array<ItemData> getSetItems()
    {
        return setItems;
    }

    public Array<HospitalResourceData> getNeededResources()
    {
        return neededResources;
    }

    public Array<Pair> getPossibleSets()
    {
        return possibleSets;
    }

    public void setPossibleSets(Array<Pair> possibleSets)
    {
        this.possibleSets = possibleSets;
    }

    public int getSet()
    {
        return set;
    }

    public void setSet(int set)
    {
        this.set = set;
    }

    public String getSetname()
    {
        return setname;
    }

    public void setSetname(String setname)
    {
        this.setname = setname;
    }

    public int getEndtime()
    {
        return endtime;
    }

    public void setEndtime(int endtime)
    {
        this.endtime = endtime;
    }
}
