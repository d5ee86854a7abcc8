/*
 * Pairs a vehicle type id with a current amount and a needed count. parseToArray builds these in
 * bulk from two JSON objects keyed by type id, and the overview data later updates amounts in
 * place by id.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class VehicleTypeRequirement {
    private String id;
    private int amount;
    private int needed;

    /**
     * Iterates the children of jsonValueTypes, using each child's name as the id and its value as
     * the amount. needed comes from the same-named key in jsonValueNeeded, or 0 if that key is
     * absent. Types present only in jsonValueNeeded produce no entry. For example, types {a:2}
     * with needed {a:5, b:1} gives one requirement: a, with amount 2 and needed 5.
     */
    public static Array<VehicleTypeRequirement> parseToArray(JsonValue jsonValueTypes, JsonValue jsonValueNeeded) {
        Array<VehicleTypeRequirement> requirements = new Array<VehicleTypeRequirement>();
        for (JsonValue vt : jsonValueTypes.iterator()) {
            requirements.add(new VehicleTypeRequirement(vt.name, vt.asInt(),
                    jsonValueNeeded.has(vt.name) ? jsonValueNeeded.getInt(vt.name) : 0));
        }
        return requirements;
    }

    public VehicleTypeRequirement(String id, int amount, int needed) {
        this.setId(id);
        this.setAmount(amount);
        this.setNeeded(needed);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }
}
