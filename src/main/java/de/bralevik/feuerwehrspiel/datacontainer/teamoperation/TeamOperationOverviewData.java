/*
 * Holds the overview of a team operation's parts: one OverviewOperation per element of
 * "operations", plus a list of free/sum vehicle pairs for the user. The constructor builds both
 * lists once. Later, updateFromServer routes partial server messages by id to the matching
 * operation, which overwrites only the values the message carries. The aggregate getters recompute
 * their sums over the current operations on every call, so they reflect the latest updates without
 * any cached totals.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.misc.Pair;

public class TeamOperationOverviewData {
    private Array<OverviewOperation> operations;
    private Array<Pair> userVehicles;

    public TeamOperationOverviewData(JsonValue jsonValue) {
        this.operations = new Array<OverviewOperation>();
        this.userVehicles = new Array<Pair>();
        if (jsonValue.has("operations")){
            for (JsonValue operation: jsonValue.get("operations").iterator()) {
                operations.add(new OverviewOperation(operation));
            }
        }
        if (jsonValue.has("userVehicles")) {
            for (JsonValue vehicle: jsonValue.get("userVehicles").iterator()) {
                // A vehicle entry lacking either key is dropped instead of being stored with a
                // default, so this list can be shorter than the JSON array. Each Pair is built as
                // (free, sum) in that order.
                if (vehicle.has("free") && (vehicle.has("sum"))) {
                    userVehicles.add(new Pair(vehicle.getInt("free"),
                            vehicle.getInt("sum")));
                }
            }
        }
    }

    /**
     * Finds the first operation whose id equals the message's "id" and passes it the whole
     * message. A message without an id, or with an id that matches no operation, changes nothing.
     */
    public void updateFromServer(JsonValue jsonValue) {
        if (jsonValue.has("id")) {
            for (OverviewOperation operation: this.operations) {
                if (operation.getId().equals(jsonValue.getString("id"))) {
                    operation.updateFromServer(jsonValue);
                    return;
                }
            }

        }
    }

    /**
     * Sums in floats so the division is not integer division, then rounds the percentage. For
     * example, extinguished 30 and 45 against capacity 100 and 100 gives 75/200 = 0.375, so 37.5,
     * which rounds to 38. With total capacity 0 the float division gives NaN (0/0) or Infinity,
     * and Math.round maps these to 0 and Integer.MAX_VALUE.
     */
    public int getProgress() {
        float e = 0;
        float c = 0;
        for (OverviewOperation operation: this.operations) {
            e += operation.getExtinguished();
            c += operation.getCapacity();
        }
        return Math.round((e / c) * 100);
    }

    /**
     * Returns the plain sum over all operations. The float accumulation and rounding stay exact
     * while totals remain within the 2^24 range of whole numbers that a float represents exactly.
     */
    public int getExtinguished() {
        float e = 0;
        for (OverviewOperation operation: this.operations) {
            e += operation.getExtinguished();
        }
        return Math.round(e);
    }

    public int getCapacity() {
        float c = 0;
        for (OverviewOperation operation: this.operations) {
            c += operation.getCapacity();
        }
        return Math.round(c);
    }

    /**
     * Uses the same summing pattern as getExtinguished, over each operation's current extinguish
     * value. getCurrentFire below does the same for the current fire value.
     */
    public int getCurrentExtinguish() {
        float n = 0;
        for (OverviewOperation operation: this.operations) {
            n += operation.getCurrentExtinguish();
        }
        return Math.round(n);
    }

    public int getCurrentFire() {
        float n = 0;
        for (OverviewOperation operation: this.operations) {
            n += operation.getCurrentFire();
        }
        return Math.round(n);
    }



    public Array<OverviewOperation> getOperations() {
        return operations;
    }

    public void setOperations(Array<OverviewOperation> operations) {
        this.operations = operations;
    }

    public Array<Pair> getUserVehicles() {
        return userVehicles;
    }

    public void setUserVehicles(Array<Pair> userVehicles) {
        this.userVehicles = userVehicles;
    }

    /**
     * One operation part. Its types list starts empty and is replaced by parsed requirements only
     * when both "types" and "typesNeeded" are present. Until then, type updates from the server
     * have no entries to match.
     */
    public class OverviewOperation{
        private String id;
        private String name;
        private int currentExtinguish;
        private int currentFire;
        private int extinguished;
        private int capacity;
        private int rewarded;
        private Array<VehicleTypeRequirement> types;

        public OverviewOperation(JsonValue jsonValue){
            this.types = new Array<VehicleTypeRequirement>();
            if(jsonValue.has("id"))
                this.setId(jsonValue.getString("id"));
            if(jsonValue.has("name"))
                this.setName(jsonValue.getString("name"));
            if (jsonValue.has("currentExtinguish"))
                this.setCurrentExtinguish(jsonValue.getInt("currentExtinguish"));
            if (jsonValue.has("currentFire"))
                this.setCurrentFire(jsonValue.getInt("currentFire"));
            if (jsonValue.has("extinguished"))
                this.setExtinguished(jsonValue.getInt("extinguished"));
            if (jsonValue.has("capacity"))
                this.setCapacity(jsonValue.getInt("capacity"));
            if (jsonValue.has("rewarded"))
                this.setRewarded(jsonValue.getInt("rewarded"));
            if (jsonValue.has("types") && jsonValue.has("typesNeeded")) {
                this.types = VehicleTypeRequirement.parseToArray(jsonValue.get("types"),
                        jsonValue.get("typesNeeded"));
            }
        }

        /**
         * Applies a partial update in which only the keys present are written. These keys differ
         * from the constructor's: "extinguish" and "fire" set the current values, and "e" and "c"
         * set extinguished and capacity. Under "types", each child's name is a requirement id and
         * its value is the new amount. An id with no matching requirement is ignored, and needed
         * is not touched by this method.
         */
        public void updateFromServer(JsonValue jsonValue) {
            if (jsonValue.has("extinguish")) {
                this.setCurrentExtinguish(jsonValue.getInt("extinguish"));
            }
            if (jsonValue.has("fire")) {
                this.setCurrentFire(jsonValue.getInt("fire"));
            }
            if (jsonValue.has("types")) {
                for (JsonValue requirement: jsonValue.get("types").iterator()) {
                    for (VehicleTypeRequirement r: this.types) {
                        // A linear search runs for each incoming child, and break stops at the
                        // first requirement with that id. If the list holds duplicate ids, only
                        // the first one is updated.
                        if (r.getId().equals(requirement.name)) {
                            r.setAmount(requirement.asInt());
                            break;
                        }
                    }
                }
            }
            // server updates use short keys for extinguished and capacity
            if (jsonValue.has("e")) {
                this.setExtinguished(jsonValue.getInt("e"));
            }
            if (jsonValue.has("c")) {
                this.setCapacity(jsonValue.getInt("c"));
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCurrentExtinguish() {
            return currentExtinguish;
        }

        public void setCurrentExtinguish(int currentExtinguish) {
            this.currentExtinguish = currentExtinguish;
        }

        public int getCurrentFire() {
            return currentFire;
        }

        public void setCurrentFire(int currentFire) {
            this.currentFire = currentFire;
        }

        public int getExtinguished() {
            return extinguished;
        }

        public void setExtinguished(int extinguished) {
            this.extinguished = extinguished;
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public int getRewarded() {
            return rewarded;
        }

        public void setRewarded(int rewarded) {
            this.rewarded = rewarded;
        }

        public Array<VehicleTypeRequirement> getTypes() {
            return types;
        }

        public void setTypes(Array<VehicleTypeRequirement> types) {
            this.types = types;
        }
    }
}
