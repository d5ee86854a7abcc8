/*
 * Holds a titled value made of parts, each with a label, an amount and a formatted amount, plus a
 * stored total. Parts are inner objects, and their change method adjusts the enclosing sum by the
 * difference. getLabelColor switches to a highlight color whenever any non-base part has a
 * non-zero amount.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class ValueDetailData {

    /**
     * Non-static, so change can update the enclosing sum directly.
     */
    public class Part {
        public String label;
        public int amount;
        public String amountFormatted;
        public boolean baseValue;
        public int id;

        protected Part(JsonValue config){
            if(config.has("title")) this.label = config.getString("title");
            if(config.has("amount")) this.amount = config.getInt("amount");
            if(config.has("amountFormatted")) this.amountFormatted = config.getString("amountFormatted");
            if(config.has("base")) this.baseValue = config.getBoolean("base");
            if(config.has("id")) this.id = config.getInt("id");
        }

        /**
         * Base parts never count. Other parts count whenever their amount is non-zero, negative
         * amounts included.
         */
        protected boolean isActive(){
            return this.amount != 0 && !this.baseValue;
        }

        /**
         * Adjusts sum by the difference instead of recomputing it: amount 20 changed to 35 adds
         * 15. sumFormatted and amountFormatted are left unchanged.
         */
        public void change(int amount){
            int delta = amount - this.amount;
            this.amount = amount;
            sum +=delta;
        }
    }

    public String title;
    public String sumFormatted;
    /**
     * Taken from the config, not added up from the parts, so it matches them only if the config
     * does.
     */
    public int sum;
    public Array<Part> parts = new Array<>();

    public ValueDetailData(JsonValue config){
        if(config.has("title")) this.title = config.getString("title");
        if(config.has("sumFormatted")) this.sumFormatted = config.getString("sumFormatted");
        if(config.has("sum")) this.sum = config.getInt("sum");
        if(config.has("parts")){
            JsonValue partsArray = config.get("parts");
            for(JsonValue p : partsArray){
                Part part = new Part(p);
                parts.add(part);
            }
        }
    }

    /**
     * Creates a new Color object on each highlighted call; the plain case returns the shared WHITE
     * constant.
     */
    public Color getLabelColor(){
        // highlight color when any non-base part contributes
        return isBonusActive() ? new Color(1536036351) : Color.WHITE;
    }

    private boolean isBonusActive(){
        for(Part p : parts){
            if(p.isActive()){
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that returns the first part with this id, or null. Parts parsed without an id
     * key have id 0.
     */
    public Part getPartWithID(int id){
        for(Part p : parts){
            if(p.id == id) return p;
        }
        return null;
    }
}
