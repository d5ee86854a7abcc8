/*
 * Wraps one vehicle read from a JSON object, with its type, values, timers, busy flags and a
 * nested list of SpotsVehicleData. The constructor copies each present key through the setters,
 * and the same setters let other code adjust state after parsing. Derived answers come from
 * combining fields: isBusy and busyKey read the operation, assistance and cooldown flags,
 * isAllowedToAssist adds the solo flag, and getTypeIcon maps the numeric type to an atlas icon.
 */
package de.bralevik.feuerwehrspiel.datacontainer.techlabscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class OwnVehicle {

    private int id;
    private int type; //1 = leader, 2 = fire, 3 = technic, 4 = UA, 5 = special
    /**
     * Not read by the constructor, so it stays 0 unless setOperationPoints is called.
     */
    private int operationPoints;
    private int duration;
    private String name, description;
    private long endTime;
    private String objectID;
    private int xp;
    private float gift;
    private int credit;

    private boolean possibleToAssist; //Zeigt an, ob man das Auto zur Amthilfe anbieten kann
    private boolean atAssistance; //Zeigt an ob das Auto gerade bei der Amtshilfe beteiligt ist
    private boolean atOperation; //Zeigt an ob das Auto gerade bei einem einsatz ist
    private boolean premium;
    private boolean solo;
    private long countdownExpired;
    private boolean atCooldown;
    /**
     * These two start true and are not set from JSON; only their setters change them.
     */
    private boolean possibleToGiveAway = true;
    private boolean allowedToAssist = true;
    private int extinguish;
    private boolean premiumTeam;
    /**
     * Starts empty so getSpots returns a list even when the JSON has no spots.
     */
    private Array<SpotsVehicleData> spots = new Array<>();

    public boolean isSolo() {
        return solo;
    }

    public void setSolo(boolean solo) {
        this.solo = solo;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * Missing keys leave fields at their defaults. "desc" fills description and "endtime" fills
     * endTime; every other JSON key matches its field name.
     */
    public OwnVehicle(JsonValue vehicle) {
        if (vehicle.has("id")) this.setId(vehicle.getInt("id"));
        if (vehicle.has("objectID")) this.setObjectID(vehicle.getString("objectID"));
        if (vehicle.has("type")) this.setType(vehicle.getInt("type"));
        if (vehicle.has("name")) this.setName(vehicle.getString("name"));
        if (vehicle.has("desc")) this.setDescription(vehicle.getString("desc"));
        if (vehicle.has("xp")) this.setXp(vehicle.getInt("xp"));
        if (vehicle.has("gift")) this.setGift(vehicle.getFloat("gift"));
        if (vehicle.has("extinguish")) this.setExtinguish(vehicle.getInt("extinguish"));
        if (vehicle.has("duration")) this.setDuration(vehicle.getInt("duration"));
        if (vehicle.has("credit")) this.setCredit(vehicle.getInt("credit"));
        if (vehicle.has("atOperation")) this.setAtOperation(vehicle.getBoolean("atOperation"));
        if (vehicle.has("atAssistance")) this.setAtAssistance(vehicle.getBoolean("atAssistance"));
        if (vehicle.has("atCooldown")) this.setAtCooldown(vehicle.getBoolean("atCooldown"));
        // endtime and countdownExpired are read as long, unlike the int duration.
        if (vehicle.has("endtime")) this.setEndTime(vehicle.getLong("endtime"));
        if (vehicle.has("possibleToAssist")) this.setPossibleToAssist(vehicle.getBoolean("possibleToAssist"));
        if (vehicle.has("countdownExpired")) this.setCountdownExpired(vehicle.getLong("countdownExpired"));
        if (vehicle.has("solo")) this.setSolo(vehicle.getBoolean("solo"));
        if (vehicle.has("premium")) this.setPremium(vehicle.getBoolean("premium"));
        if (vehicle.has("premiumTeam")) this.setPremiumTeam(vehicle.getBoolean("premiumTeam"));
        // A present but null "spots" entry is skipped like a missing one, leaving the empty
        // default list; otherwise a freshly built list replaces it rather than being appended to.
        if (vehicle.has("spots") && !vehicle.get("spots").isNull()) {
            JsonValue cars = vehicle.get("spots");
            Array<SpotsVehicleData> spots = new Array<>();
            for (JsonValue car : cars) {
                spots.add(new SpotsVehicleData(car));
            }
            this.setSpots(spots);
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

    public int getOperationPoints() {
        return operationPoints;
    }

    public void setOperationPoints(int operationPoints) {
        this.operationPoints = operationPoints;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long time) {
        this.endTime = time;
    }

    /**
     * Types 0 and 1, and any value outside 1 to 5, all fall back to the lead icon, so an unknown
     * type still gets an icon.
     */
    public AtlasTexture getTypeIcon() {
        switch (this.type) {
            case 0:
                return AtlasTexture.ICON_CARTYPE_LEAD;
            case 1:
                return AtlasTexture.ICON_CARTYPE_LEAD;
            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE;
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC;
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA;
            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL;
            default:
                return AtlasTexture.ICON_CARTYPE_LEAD;
        }
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * True when any one of the three activity flags is set; possibleToAssist plays no part.
     */
    public boolean isBusy() {
        return atAssistance || atOperation || atCooldown;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public float getGift() {
        return gift;
    }

    public void setGift(float gift) {
        this.gift = gift;
    }

    public boolean isPossibleToAssist() {
        return possibleToAssist;
    }

    public void setPossibleToAssist(boolean possibleToAssist) {
        this.possibleToAssist = possibleToAssist;
    }

    public boolean isAtAssistance() {
        return atAssistance;
    }

    public void setAtAssistance(boolean atAssistance) {
        this.atAssistance = atAssistance;
    }

    public boolean isAtOperation() {
        return atOperation;
    }

    public void setAtOperation(boolean atOperation) {
        this.atOperation = atOperation;
    }

    public long getCountdownExpired() {
        return countdownExpired;
    }

    public void setCountdownExpired(long countdownExpired) {
        this.countdownExpired = countdownExpired;
    }

    public boolean isPossibleToGiveAway() {
        return this.possibleToGiveAway;
    }

    public void setPossibleToGiveAway(boolean possibleToGiveAway) {
        this.possibleToGiveAway = possibleToGiveAway;
    }

    /**
     * Needs both the stored flag and solo: a vehicle left at the default true but with solo false
     * reports false.
     */
    public boolean isAllowedToAssist() {
        return allowedToAssist && isSolo();
    }

    public void setAllowedToAssist(boolean allowedToAssist) {
        this.allowedToAssist = allowedToAssist;
    }

    public int getExtinguish() {
        return extinguish;
    }

    public void setExtinguish(int extinguish) {
        this.extinguish = extinguish;
    }

	public boolean isPremiumTeam() {
		return premiumTeam;
	}

	public void setPremiumTeam(boolean premiumTeam) {
		this.premiumTeam = premiumTeam;
	}

	public boolean isAtCooldown() {
		return atCooldown;
	}

	public void setAtCooldown(boolean atCooldown) {
		this.atCooldown = atCooldown;
	}

    /**
     * Checks operation before assistance before cooldown, so a vehicle with several flags set
     * reports the first match; a vehicle with none of them set gets an empty string.
     */
    public String busyKey() {
        if (isAtOperation()) return "Im Einsatz";
        if (isAtAssistance()) return "Amtshilfe";
        if (isAtCooldown()) return "Ruhephase";
        return "";
    }

    public Array<SpotsVehicleData> getSpots() {
        return spots;
    }

    /**
     * Stores the passed Array itself; the constructor hands over a freshly built one.
     */
    public void setSpots(Array<SpotsVehicleData> spots) {
        this.spots = spots;
    }
}
