/*
 * Holds the client-side view of one world operation, built from a server JSON message, together
 * with the vehicles listed alongside it. The constructor reads the nested operation object, its
 * vehicle-type requirements and rewards, and the top-level vehicle list. Afterwards
 * updateFromServer applies partial progress messages to the same instance. Each nested
 * WorldOperationVehicle is parsed from one entry of that vehicle list and works out its remaining
 * cooldown and premium cooldown cost from the stored end time. Any key absent from the JSON leaves
 * the matching field at its Java default.
 */
package de.bralevik.feuerwehrspiel.datacontainer.worldoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.VehicleTypeRequirement;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class WorldOperationViewData {

    /**
     * These strings stay null when the matching key is missing from the operation object.
     */
    private String id, key, img, name, description;
    private boolean rewarded;

    /**
     * currentExtinguish and currentFire are refreshed from the update keys extinguish and fire,
     * while extinguished and capacity are refreshed from e and c.
     */
    private int currentExtinguish, extinguished, capacity, currentFire;
    /**
     * Stays empty unless the constructor finds both currentTypes and neededTypes; updateFromServer
     * changes amounts on these entries in place but never adds or removes any.
     */
    private Array<VehicleTypeRequirement> types = new Array<VehicleTypeRequirement>();
    /**
     * Filled from the top-level vehicles array of the constructor's input, not from inside the
     * operation object.
     */
    private Array<WorldOperationVehicle> vehicles = new Array<WorldOperationVehicle>();

    /**
     * Starts as an empty string rather than null, so a payload without a rewards item still reads
     * as "".
     */
    private String item = "";
    private int xp, credits;

    /**
     * Every read is guarded by has(), so a partial payload leaves absent fields at their defaults
     * instead of failing; operation data sits under the operation key while vehicles sit beside it
     * at the top level of dat.
     */
    public WorldOperationViewData(JsonValue dat) {

        if (dat.has("operation")) {
            JsonValue jsonOperation = dat.get("operation");
            if (jsonOperation.has("id")) {
                setId(jsonOperation.getString("id"));
            }
            if (jsonOperation.has("key")) {
                setKey(jsonOperation.getString("key"));
            }
            if (jsonOperation.has("img")) {
                setImg(jsonOperation.getString("img"));
            }
            if (jsonOperation.has("name")) {
                setName(jsonOperation.getString("name"));
            }
            if (jsonOperation.has("description")) {
                setDescription(jsonOperation.getString("description"));
            }
            if (jsonOperation.has("rewarded")) {
                setRewarded(jsonOperation.getBoolean("rewarded"));
            }
            if (jsonOperation.has("currentExtinguish")) {
                setCurrentExtinguish(jsonOperation.getInt("currentExtinguish"));
            }
            if (jsonOperation.has("extinguished")) {
                setExtinguished(jsonOperation.getInt("extinguished"));
            }
            if (jsonOperation.has("capacity")) {
                setCapacity(jsonOperation.getInt("capacity"));
            }
            if (jsonOperation.has("currentFire")) {
                setCurrentFire(jsonOperation.getInt("currentFire"));
            }

            // Both lists are needed to build the requirements, so if either is missing the types
            // array stays empty rather than half filled.
            if (jsonOperation.has("currentTypes") && jsonOperation.has("neededTypes")) {
                this.types = VehicleTypeRequirement.parseToArray(jsonOperation.get("currentTypes"), jsonOperation.get("neededTypes"));
            }
            // Rewards
            if (jsonOperation.has("rewards")) {
                // Rewards live in a nested object; with no rewards key, credits and xp stay 0 and
                // item stays empty.
                JsonValue jsonRewards = jsonOperation.get("rewards");
                if (jsonRewards.has("credits")) {
                    setCredits(jsonRewards.getInt("credits"));
                }
                if (jsonRewards.has("xp")) {
                    setXp(jsonRewards.getInt("xp"));
                }
                if (jsonRewards.has("item")) {
                    setItem(jsonRewards.getString("item"));
                }
            }

        }

        if (dat.has("vehicles")) {

            // One WorldOperationVehicle per child of the vehicles value, in order, appended to
            // whatever the array already holds.
            for (JsonValue veh : dat.get("vehicles")) {
                vehicles.add(new WorldOperationVehicle(veh));
            }
        }
    }


    /**
     * Applies a partial update pushed by the server; only keys present in dat change anything, so
     * a message carrying just fire touches only currentFire.
     */
    public void updateFromServer(JsonValue dat) {
        // Updates for other operations are ignored: with id "17" and a message id "18" nothing
        // changes. If id was never set it is still null, equals returns false and every update is
        // dropped.
        if (dat.has("id") && dat.getString("id").equals(id)) {
            if (dat.has("extinguish")) {
                this.setCurrentExtinguish(dat.getInt("extinguish"));
            }
            if (dat.has("fire")) {
                this.setCurrentFire(dat.getInt("fire"));
            }
            if (dat.has("types")) {
                // Each child of types is a name/value pair whose name is a requirement id and
                // whose value is the new amount, e.g. {"3": 2} sets the amount of the requirement
                // with id 3 to 2.
                for (JsonValue current : dat.get("types")) {
                    // Find type to update
                    for (VehicleTypeRequirement req : this.types) {
                        // Linear search; the break stops at the first match, so a duplicate id
                        // updates only its first entry, and an id with no matching requirement is
                        // skipped silently.
                        if (req.getId().equals(current.name)) {
                            req.setAmount(current.asInt());
                            break;
                        }
                    }
                }
            }
            // The short keys e and c carry extinguished and capacity, unlike the long names the
            // constructor reads.
            if (dat.has("e")) {
                this.setExtinguished(dat.getInt("e"));
            }
            if (dat.has("c")) {
                this.setCapacity(dat.getInt("c"));
            }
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

    /**
     * Returns the live array, so changes a caller makes show up in this object and in later
     * updateFromServer calls.
     */
    public Array<VehicleTypeRequirement> getTypes() {
        return types;
    }

    /**
     * Replaces the array that updateFromServer searches when applying type amounts.
     */
    public void setTypes(Array<VehicleTypeRequirement> types) {
        this.types = types;
    }

    /**
     * Returns the live array; adding or removing entries affects this object directly.
     */
    public Array<WorldOperationVehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(Array<WorldOperationVehicle> vehicles) {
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean updateByTime(long interval, long currentTime) {


        return true;
    }


    /**
     * A non-static inner class, so each instance needs an enclosing WorldOperationViewData, which
     * the outer constructor supplies; fields the JSON leaves out stay 0, null or false.
     */
    public class WorldOperationVehicle {


        /**
         * cooldownEndtime is an absolute server time stored as int; getCooldownTimer turns it into
         * a remaining span.
         */
        private int id, type, extinguish, operationTimer, cooldownEndtime;
        private String name, stateKey, objectId;
        private boolean solo, isPremium, isAllowed, atOperation, atCooldown, isCurrentOperation, atTeamOperation;

        private int premiumCooldownMinutes;
        private int premiumCooldownFactor;


        public WorldOperationVehicle(JsonValue data) {
            if (data.has("id")) {
                setId(data.getInt("id"));
            }
            if (data.has("type")) {
                setType(data.getInt("type"));
            }
            if (data.has("extinguish")) {
                setExtinguish(data.getInt("extinguish"));
            }
            if (data.has("isCurrentOperation")) {
                setCurrentOperation(data.getBoolean("isCurrentOperation"));
            }
            if (data.has("operationTimer")) {
                setOperationTimer(data.getInt("operationTimer"));
            }
            if (data.has("cooldownEndtime")) {
                setCooldownEndtime(data.getInt("cooldownEndtime"));
            }
            if (data.has("name")) {
                setName(data.getString("name"));
            }
            if (data.has("stateKey")) {
                setStateKey(data.getString("stateKey"));
            }
            if (data.has("solo")) {
                setSolo(data.getBoolean("solo"));
            }
            if (data.has("isPremium")) {
                setPremium(data.getBoolean("isPremium"));
            }
            if (data.has("isAllowed")) {
                setAllowed(data.getBoolean("isAllowed"));
            }
            if (data.has("atOperation")) {
                setAtOperation(data.getBoolean("atOperation"));
            }

            if (data.has("atTeamOperation")) {
                setAtTeamOperation(data.getBoolean("atTeamOperation"));
            }

            if (data.has("atCooldown")) {
                setAtCooldown(data.getBoolean("atCooldown"));
            }
            if (data.has("objectId")) {
                setObjectId(data.getString("objectId"));
            }
            // Read here only to be handed on to the premium cost formula in
            // getPremiumCooldownCost.
            if (data.has("premiumCooldownMinutes")) {
                setPremiumCooldownMinutes(data.getInt("premiumCooldownMinutes"));
            }
            if (data.has("premiumCooldownFactor")) {
                setPremiumCooldownFactor(data.getInt("premiumCooldownFactor"));
            }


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
         * Subtracts the current server time, cast to int, from the stored end time: with end time
         * 5000 and server time 4880 it returns 120. Once the end time has passed the result is
         * negative, so callers compare against zero themselves.
         */
        public int getCooldownTimer() {
            return this.cooldownEndtime - (int) DeltaDistributor.getServerTime();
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
         * Delegates to FormulaController with the absolute end time, the minute setting and the
         * factor, not with the remaining timer; how the current time enters the cost is left to
         * that formula.
         */
        public int getPremiumCooldownCost() {
            return FormulaController.calcPremiumCostTeamOperationVehicleCooldownFinish(getCooldownEndtime(), getPremiumCooldownMinutes(), getPremiumCooldownFactor());
        }

        public boolean isAtTeamOperation() {
            return atTeamOperation;
        }

        public void setAtTeamOperation(boolean atTeamOperation) {
            this.atTeamOperation = atTeamOperation;
        }
    }
}
