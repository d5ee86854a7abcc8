/*
 * Builds one shop set from a JSON object: an id, an icon path, a name, a tooltip and the items
 * that make up the set. Each key is read only when present, so a missing key leaves its field at
 * the default.
 */
package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class ShopSetData {
    /**
     * Boxed, so a set parsed without an "id" key keeps null here instead of 0.
     */
    private Integer id;
    private String icon; // iconpfad
    private String name;
    private String tooltip;
    private Array<ItemData> items = new Array<>(); // bestandteile vom set

    public ShopSetData(JsonValue set) {
        if (set.has("id")) {
            setId(set.getInt("id"));
        }
        if (set.has("icon")) {
            setIcon(set.getString("icon"));
        }
        if (set.has("tooltip")) {
            setTooltip(set.getString("tooltip"));
        }
        if (set.has("name")) {
            setName(set.getString("name"));
        }
        // Each element of "items" goes through ItemData.createItem in JSON order, and the filled
        // Array replaces the empty default; without the key the empty default stays.
        if (set.has("items")) {
            JsonValue in = set.get("items");
            Array<ItemData> inAr = new Array<>();
            for (JsonValue json : in) {
                inAr.add(ItemData.createItem(json));
            }
            setItems(inAr);
        }
    }

    //region Getter and Setter
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Array<ItemData> getItems() {
        return items;
    }

    public void setItems(Array<ItemData> items) {
        this.items = items;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    //endregion
}
