/*
 * Pairs a JSON value with an opaque bagToReturn object, exposing the value whole or as its "data"
 * child.
 */
package de.bralevik.feuerwehrspiel.datacontainer.landingscreen;

import com.badlogic.gdx.utils.JsonValue;

public class DSGVOData {
    private JsonValue data;

    private Object bagToReturn;

    public DSGVOData(JsonValue data, Object bagToReturn) {
        this.data = data;
        this.bagToReturn = bagToReturn;
    }

    public JsonValue getJson() {
        return data;
    }

    /**
     * Looks up the "data" child on each call, so the result follows whatever value setData last
     * stored, and setData replaces the whole value, not just that child.
     */
    public JsonValue getData() {
        return data.get("data");
    }

    public void setData(JsonValue data) {
        this.data = data;
    }

    public Object getBagToReturn() {
        return bagToReturn;
    }

    public void setBagToReturn(Object bagToReturn) {
        this.bagToReturn = bagToReturn;
    }
}
