/*
 * Holds one vehicle entry of a world operation, filled from a JSON object in the constructor. Each
 * field is set through its setter only when the matching key exists, so absent keys keep the Java
 * defaults of 0, false or null. Two values are derived rather than stored. getCooldownTimer
 * compares cooldownEndtime with the server time. getPremiumCooldownCost hands the cooldown values
 * to a formula helper.
 */
package de.bralevik.feuerwehrspiel.datacontainer.worldoperation;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class WorldOperationVehicleData {
	
	private int id;
	
	private int type;
	
	private int extinguish;
	
	private int stage;
	
	/**
	 * operationTimer and cooldownEndtime are ints; getCooldownTimer casts the server time to int
	 * before subtracting it from cooldownEndtime.
	 */
	private int operationTimer;
	
	private int cooldownEndtime;
	
	private String name;
	
	private String stateKey;
	
	private String objectId;
	
	private boolean solo;
	
	/**
	 * The JSON key isPremium reaches this field through setPremium; isCurrentOperation likewise
	 * goes through setCurrentOperation.
	 */
	private boolean isPremium;
	
	private boolean isAllowed;
	
	private boolean atOperation;
	
	private boolean atCooldown;
	
	private boolean isCurrentOperation;
	
	private int premiumCooldownMinutes;
	
	private int premiumCooldownFactor;

	
	/**
	 * Keys must match the camelCase names checked here exactly; a key spelled differently is
	 * skipped without error. The order of reads does not matter because no setter depends on
	 * another field.
	 */
	public WorldOperationVehicleData(JsonValue json) {
		if (json.has("id")) {
			this.setId(json.getInt("id"));
		}		
		if (json.has("type")) {
			this.setType(json.getInt("type"));
		}		
		if (json.has("extinguish")) {
			this.setExtinguish(json.getInt("extinguish"));;
		}		
		if (json.has("isCurrentOperation")) {
			this.setCurrentOperation(json.getBoolean("isCurrentOperation"));;
		}	
		if (json.has("operationTimer")) {
			this.setOperationTimer(json.getInt("operationTimer"));;
		}	
		if (json.has("cooldownEndtime")) {
			this.setCooldownEndtime(json.getInt("cooldownEndtime"));;
		}	
		if (json.has("stage")) {
			this.setStage(json.getInt("stage"));;
		}			
		if (json.has("name")) {
			this.setName(json.getString("name"));;
		}	
		if (json.has("stateKey")) {
			this.setStateKey(json.getString("stateKey"));;
		}	
		if (json.has("solo")) {
			this.setSolo(json.getBoolean("solo"));;
		}	
		if (json.has("isPremium")) {
			this.setPremium(json.getBoolean("isPremium"));;
		}	
		if (json.has("isAllowed")) {
			this.setAllowed(json.getBoolean("isAllowed"));;
		}	
		if (json.has("atOperation")) {
			this.setAtOperation(json.getBoolean("atOperation"));;
		}	
		if (json.has("atCooldown")) {
			this.setAtCooldown(json.getBoolean("atCooldown"));;
		}	
		if (json.has("objectId")) {
			this.setObjectId(json.getString("objectId"));;
		}
		if (json.has("premiumCooldownMinutes")) {
			this.setPremiumCooldownMinutes(json.getInt("premiumCooldownMinutes"));;
		}
		if (json.has("premiumCooldownFactor")) {
			this.setPremiumCooldownFactor(json.getInt("premiumCooldownFactor"));;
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
	 * Time left until cooldownEndtime: an end of 1000 with a server time of 940 gives 60. Once the
	 * end has passed, the result is negative; nothing here clamps it to zero, and atCooldown is
	 * not consulted.
	 */
	public int getCooldownTimer() {
		return cooldownEndtime - (int) DeltaDistributor.getServerTime();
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

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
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

	public void setCurrentOperation(boolean isCurrentOperation) {
		this.isCurrentOperation = isCurrentOperation;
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
	 * Passes the stored end time, minutes and factor to FormulaController in that order. It passes
	 * the end time itself, not the remaining time from getCooldownTimer.
	 */
	public int getPremiumCooldownCost() {
		return FormulaController.calcPremiumCostTeamOperationVehicleCooldownFinish(getCooldownEndtime(), getPremiumCooldownMinutes(), getPremiumCooldownFactor());
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

}
