/*
 * Models one team operation. The constructor reads a nested "operation" object for text, progress
 * counters, vehicle type requirements and rewards, plus a top-level "vehicles" array of
 * TeamOperationVehicle. updateFromServer then applies partial updates with shorter keys to the
 * same instance, but only when the incoming id equals the stored id. It changes the requirement
 * objects held in types in place, so replacing that list with setTypes changes what later updates
 * reach. TeamOperationVehicle is an inner class, so each vehicle keeps a reference to its
 * enclosing operation.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class TeamOperationData {

    /*
     * operation data
     */
    private String id;
    private String key;
    private String name;
    private String description;
    private boolean rewarded;
    /**
     * Read from "currentExtinguish" at construction but from "extinguish" in updateFromServer.
     */
    private int currentExtinguish;
    /**
     * Read from "extinguished" at construction but from the single-letter key "e" in
     * updateFromServer.
     */
    private int extinguished;
    /**
     * Read from "capacity" at construction but from the single-letter key "c" in updateFromServer.
     */
    private int capacity;
    /**
     * Read from "currentFire" at construction but from "fire" in updateFromServer.
     */
    private int currentFire;
    /**
     * One requirement per vehicle type; updateFromServer finds them by id and stops at the first
     * match, so a duplicate id would leave the later requirement with that id unchanged.
     */
    private Array<VehicleTypeRequirement> types;
    private Array<TeamOperationVehicle> vehicles;
    /**
     * The only field given a non-null default: it starts as an empty string and keeps it when no
     * reward item is sent.
     */
    private String item;
    private int credits;
    private int xp;

    public TeamOperationData (JsonValue obj){
        super();
        // Set before parsing, so getItem returns an empty string rather than null when "rewards"
        // has no "item" key.
        item = "";
        // Both lists start empty, so their getters return an Array even when the JSON lacks the
        // matching keys.
        types = new Array<VehicleTypeRequirement>();
        vehicles = new Array<TeamOperationVehicle>();

            /*
             * operation
             */
            if (obj.has("operation")) {
                JsonValue operation = obj.get("operation");
                if (operation.has("id")) setId(operation.getString("id"));
                if (operation.has("key")) setKey(operation.getString("key"));
                if (operation.has("name")) setName(operation.getString("name"));
                if (operation.has("description")) setDescription(operation.getString("description"));
                if (operation.has("rewarded")) setRewarded(operation.getBoolean("rewarded"));
                if (operation.has("currentExtinguish"))
                    setCurrentExtinguish(operation.getInt("currentExtinguish"));
                if (operation.has("extinguished"))
                    setExtinguished(operation.getInt("extinguished"));
                if (operation.has("capacity")) setCapacity(operation.getInt("capacity"));
                if (operation.has("currentFire")) setCurrentFire(operation.getInt("currentFire"));
                // Requirements are built only when both the current and needed type objects are
                // present; with just one of them, types stays the empty list created above.
                // parseToArray's result replaces that list outright.
                if (operation.has("currentTypes") && operation.has("neededTypes")) {
                    types = VehicleTypeRequirement.parseToArray(
                            operation.get("currentTypes"),
                            operation.get("neededTypes")
                    );
                }
                // Reward values are optional one by one; a missing credits or xp stays 0, and a
                // missing item keeps its default.
                if (operation.has("rewards")) {
                    JsonValue rewards = operation.get("rewards");
                    if (rewards.has("credits")) setCredits(rewards.getInt("credits"));
                    if (rewards.has("xp")) setXp(rewards.getInt("xp"));
                    if (rewards.has("item")) setItem(rewards.getString("item"));
                }
            }
            /*
             * vehicles
             */
            if (obj.has("vehicles")) {
                // Each element of the top-level "vehicles" array, a sibling of "operation" and not
                // inside it, becomes one TeamOperationVehicle in document order.
                for (JsonValue entry : obj.get("vehicles")) {
                    vehicles.add(new TeamOperationVehicle(entry));
                }
            }
    }

    /**
     * Applies a partial update to this operation in place. A key absent from obj leaves its field
     * unchanged, so a message needs to carry only the changed values, and nothing is ever reset to
     * a default here.
     */
    public void updateFromServer(JsonValue obj){
        /*
         * only update when operationsID's match
         */
        if(obj.has("id") && obj.getString("id").equals(getId())) {
            if ((obj.has("extinguish"))) setCurrentExtinguish(obj.getInt("extinguish"));
            if ((obj.has("fire"))) setCurrentFire(obj.getInt("fire"));
            if ((obj.has("types"))) {
                // Each child of "types" is named by a requirement id and holds the new amount; for
                // example {"types":{"3":2}} sets the requirement whose id equals "3" to amount 2.
                // A key with no matching requirement is skipped, and break stops the search at the
                // first match.
                for (JsonValue entry : obj.get("types")) {
                    for (VehicleTypeRequirement requirement : types) {
                        if (requirement.getId().equals(entry.name)) {
                            requirement.setAmount(entry.asInt());
                            break;
                        }
                    }
                }
            }
            // Extinguished and capacity arrive under single-letter keys in updates, unlike the
            // full names read by the constructor.
            if ((obj.has("e"))) setExtinguished(obj.getInt("e"));
            if ((obj.has("c"))) setCapacity(obj.getInt("c"));
        }
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRewarded() {
        return rewarded;
    }


    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public int getCurrentExtinguish() {
        return currentExtinguish;
    }

    public void setCurrentExtinguish(int currentExtinguish) {
        this.currentExtinguish = currentExtinguish;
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

    public int getCurrentFire() {
        return currentFire;
    }

    public void setCurrentFire(int currentFire) {
        this.currentFire = currentFire;
    }

    public Array<VehicleTypeRequirement> getTypes() {
        return types;
    }

    public void setTypes(Array<VehicleTypeRequirement> types) {
        this.types = types;
    }

    public Array<TeamOperationVehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(Array<TeamOperationVehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    /**
     * Holds one vehicle's state for this operation: status flags, timers and premium cooldown
     * settings. Being a non-static inner class, it can only be created together with an enclosing
     * TeamOperationData, as the constructor's vehicles loop does.
     */
    public class TeamOperationVehicle{

        private int id;
        private int type;
        private int extinguish;
        private int operationTimer;
        private int cooldownEndtime;
        private boolean isCurrentOperation;
        private String name;
        private String stateKey;
        private boolean solo;
        private boolean isPremium;
        private boolean isAllowed;
        private boolean atOperation;
        private boolean atCooldown;
        private boolean atWorldOperation;
        private String objectId;
        private int premiumCooldownMinutes;
        private int premiumCooldownFactor;

        /**
         * Every key is optional, and a missing one leaves its field at 0, false or null.
         */
        public TeamOperationVehicle(JsonValue obj){
            super();
            if(obj.has("id")) setId(obj.getInt("id"));
            if(obj.has("type")) setType(obj.getInt("type"));
            if(obj.has("extinguish")) setExtinguish(obj.getInt("extinguish"));
            // The JSON key "isCurrentOperation" feeds setCurrentOperation, and isCurrentOperation
            // reads it back.
            if(obj.has("isCurrentOperation")) setCurrentOperation(obj.getBoolean("isCurrentOperation"));
            if(obj.has("operationTimer")) setOperationTimer(obj.getInt("operationTimer"));
            // Kept as an absolute end point in the same unit as DeltaDistributor.getServerTime,
            // since getCooldownTimer subtracts the two.
            if(obj.has("cooldownEndtime")) setCooldownEndtime(obj.getInt("cooldownEndtime"));
            if(obj.has("name")) setName(obj.getString("name"));
            if(obj.has("stateKey")) setStateKey(obj.getString("stateKey"));
            if(obj.has("solo")) setSolo(obj.getBoolean("solo"));
            if(obj.has("isPremium")) setPremium(obj.getBoolean("isPremium"));
            if(obj.has("isAllowed")) setAllowed(obj.getBoolean("isAllowed"));
            if(obj.has("atOperation")) setAtOperation(obj.getBoolean("atOperation"));
            if(obj.has("atCooldown")) setAtCooldown(obj.getBoolean("atCooldown"));
            if(obj.has("atWorldOperation")) setAtWorldOperation(obj.getBoolean("atWorldOperation"));
            if(obj.has("objectId")) setObjectId(obj.getString("objectId"));
            if(obj.has("premiumCooldownMinutes")) setPremiumCooldownMinutes(obj.getInt("premiumCooldownMinutes"));
            if(obj.has("premiumCooldownFactor")) setPremiumCooldownFactor(obj.getInt("premiumCooldownFactor"));
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getExtinguish() {
            return extinguish;
        }

        public void setExtinguish(int extinguish) {
            this.extinguish = extinguish;
        }

        public int getOperationTimer() {
            return operationTimer;
        }

        public void setOperationTimer(int operationTimer) {
            this.operationTimer = operationTimer;
        }

        public int getCooldownEndtime() {
            return cooldownEndtime;
        }

        /**
         * Works out the remaining cooldown on each call, from the end time minus the current
         * server time truncated to int. For example, an end of 1000 and a server time of 940.7
         * give 1000 - 940 = 60. Once the server time passes the end, the result turns negative, so
         * a value at or below 0 means the end time has been reached.
         */
        public int getCooldownTimer() {
            return cooldownEndtime - (int)DeltaDistributor.getServerTime();
        }

        public void setCooldownEndtime(int cooldownEndtime) {
            this.cooldownEndtime = cooldownEndtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStateKey() {
            return stateKey;
        }

        public void setStateKey(String stateKey) {
            this.stateKey = stateKey;
        }

        public boolean isSolo() {
            return solo;
        }

        public void setSolo(boolean solo) {
            this.solo = solo;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public void setPremium(boolean premium) {
            isPremium = premium;
        }

        public boolean isAllowed() {
            return isAllowed;
        }

        public void setAllowed(boolean allowed) {
            isAllowed = allowed;
        }

        public boolean isAtOperation() {
            return atOperation;
        }

        public void setAtOperation(boolean atOperation) {
            this.atOperation = atOperation;
        }

        public boolean isAtCooldown() {
            return atCooldown;
        }

        public void setAtCooldown(boolean atCooldown) {
            this.atCooldown = atCooldown;
        }

        public boolean isCurrentOperation() {
            return isCurrentOperation;
        }

        public void setCurrentOperation(boolean currentOperation) {
            isCurrentOperation = currentOperation;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public int getPremiumCooldownMinutes() {
            return premiumCooldownMinutes;
        }

        public void setPremiumCooldownMinutes(int premiumCooldownMinutes) {
            this.premiumCooldownMinutes = premiumCooldownMinutes;
        }

        public int getPremiumCooldownFactor() {
            return premiumCooldownFactor;
        }

        public void setPremiumCooldownFactor(int premiumCooldownFactor) {
            this.premiumCooldownFactor = premiumCooldownFactor;
        }

        /**
         * Asks FormulaController for the premium price, passing the absolute end time rather than
         * the getCooldownTimer value, together with the minutes and factor the server sent for
         * this vehicle.
         */
        public int getPremiumCooldownCost(){
            return FormulaController.calcPremiumCostTeamOperationVehicleCooldownFinish(
                    getCooldownEndtime(),
                    getPremiumCooldownMinutes(),
                    getPremiumCooldownFactor()
            );
        }

        public boolean isAtWorldOperation() {
            return atWorldOperation;
        }

        public void setAtWorldOperation(boolean atWorldOperation) {
            this.atWorldOperation = atWorldOperation;
        }
    }

}
