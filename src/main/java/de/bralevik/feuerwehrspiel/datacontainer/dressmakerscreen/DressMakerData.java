/*
 * Describes a dress maker set: the items it contains, the parts they need, and text and
 * availability flags. An item's neededParts ids are boxed by neededPartsAsArray and passed to
 * GetNeededParts, which picks the matching Part entries.
 */
package de.bralevik.feuerwehrspiel.datacontainer.dressmakerscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.SetItem;

@SuppressWarnings("WeakerAccess")
public class DressMakerData {

    public String setName, description, where, change;
    public boolean available;

    public DressMakerItemData[] set;
    public Part[] parts;

    /**
     * The result keeps the order of parts, not of needed: with part ids 3, 5, 7 and needed [7, 5],
     * the result is part 5 then part 7. The false flag makes contains compare with equals, which
     * boxed Integer ids need.
     */
    public Array<Part> GetNeededParts(Array<Integer> needed){
        Array<Part> neededPart = new Array<>();
        for (Part part: parts)
            if (needed.contains(part.id, false))
                neededPart.add(part);
        return neededPart;
    }

    public static class Part{
        public int id;
        public String name, image;
        public int has, needed, premiumToBuy;
        public boolean possibleToTrade, possibleToBuy;
    }

    public static class DressMakerItemData extends SetItem{
        public int[] neededParts;
        public boolean possibleToTradeForSet;

        /**
         * Boxes each int so the ids can be passed to GetNeededParts.
         */
        public Array<Integer> neededPartsAsArray(){
            Array<Integer> array = new Array<>();
            for (int i: neededParts)
                array.add(i);
            return array;
        }
    }

}
