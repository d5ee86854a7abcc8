/*
 * Reads a special shop offer from one JSON object: help and header texts, a discount text and
 * value, a single and a full price, a preselected set and type, and a list of shop sets. Each
 * "sets" entry becomes a ShopSetData through its own JSON constructor, and getShopSetById later
 * searches that list by id. Keys are read only when present, so absent int keys stay 0 and absent
 * strings stay null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class SpecialShopData {

    private String help;
    private String header;
    private String textHeader;// Der Haupttext
    private String textMiddle;
    private String textDiscount;
    /**
     * Kept as the raw string from the "discount" key; nothing here parses it as a number.
     */
    private String discount;
    private int costSingle; // Preis für einzelkauf
    private int costFull;   // Preis für kompletkauf
    /**
     * Filled from the JSON key "pre_set", not "set".
     */
    private int set;
    /**
     * Filled from the JSON key "pre_type", not "type".
     */
    private int type;
    private Array<ShopSetData> shopSetData = new Array<>(); // Liste von Sets die hier angezeigt werden können

    public SpecialShopData(JsonValue contentData) {
        if (contentData.has("help")) {
            setHelp(contentData.getString("help"));
        }
        // The JSON keys use snake_case ("cost_single", "text_header") while the fields use
        // camelCase, so a renamed key here must still match the JSON or the field keeps its
        // default.
        if (contentData.has("cost_single")) {
            setCostSingle(contentData.getInt("cost_single"));
        }
        if (contentData.has("cost_full")) {
            setCostFull(contentData.getInt("cost_full"));
        }
        if (contentData.has("text_header")) {
            setTextHeader(contentData.getString("text_header"));
        }
        if (contentData.has("text_middle")) {
            setTextMiddle(contentData.getString("text_middle"));
        }
        if (contentData.has("text_discount")) {
            setTextDiscount(contentData.getString("text_discount"));
        }
        if (contentData.has("discount")) {
            setDiscount(contentData.getString("discount"));
        }
        if (contentData.has("header")) {
            setHeader(contentData.getString("header"));
        }
        if (contentData.has("pre_set")) {
            setSet(contentData.getInt("pre_set"));
        }
        if (contentData.has("pre_type")) {
            setType(contentData.getInt("pre_type"));
        }

        // Sets are appended in JSON order; without a "sets" key the list stays empty and every
        // lookup by id returns null.
        if (contentData.has("sets")) {
            JsonValue sets = contentData.get("sets");
            for (JsonValue json : sets) {
                ShopSetData setData = new ShopSetData(json);
                shopSetData.add(setData);
            }
        }

    }


    /**
     * Linear search that returns the first set whose id equals the argument, or null when none
     * does. Comparing unboxes the Integer id, so a set parsed without an "id" key throws
     * NullPointerException here if it is reached before a match.
     */
    public ShopSetData getShopSetById(int id) {
        for (ShopSetData data : shopSetData) {
            if (data.getId() == id) {
                return data;
            }
        }
        return null;
    }

    //region Getters and Setters

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public int getCostSingle() {
        return costSingle;
    }

    public void setCostSingle(int costSingle) {
        this.costSingle = costSingle;
    }

    public int getCostFull() {
        return costFull;
    }

    public void setCostFull(int costFull) {
        this.costFull = costFull;
    }

    public Array<ShopSetData> getShopSetData() {
        return shopSetData;
    }

    public void setShopSetData(Array<ShopSetData> shopSetData) {
        this.shopSetData = shopSetData;
    }

    public String getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(String textHeader) {
        this.textHeader = textHeader;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public String getTextMiddle() {
        return textMiddle;
    }

    public void setTextMiddle(String textMiddle) {
        this.textMiddle = textMiddle;
    }

    public String getTextDiscount() {
        return textDiscount;
    }

    public void setTextDiscount(String textDiscount) {
        this.textDiscount = textDiscount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
    //endregion
}
