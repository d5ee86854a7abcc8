/*
 * Holds one vehicle's tech-lab data: identity, stats, solo and team order times with display
 * strings, several premium costs, rewards and two lists of related vehicle records. Callers fill
 * it through the setters. The select methods then pick the solo or team variant of the order time,
 * using either the stored solo flag or a flag passed in. getFinishPremium derives a count from the
 * time left until endTime. hasGroupToShow reports whether the same-group list has entries.
 */
package de.bralevik.feuerwehrspiel.datacontainer.techlabscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class TechLabVehicle {
	
	private int id;
	
	private int type;
	
	private int extinguish;
	
	private boolean available;
	
	private boolean solo;
	
	/**
	 * Order time for the solo variant; orderTimeTeam is the team counterpart, and each has its own
	 * display string. Nothing here keeps an int and its string in step, because each setter
	 * updates only its own field.
	 */
	private int orderTime;
	
	private String orderTimeString;
	
	private int orderTimeTeam;
	
	private String orderTimeTeamString;
	
	/**
	 * premiumCost and premiumCostTeam drive isPremium and isPremiumTeam; the two event costs are
	 * only stored and returned.
	 */
	private int premiumCost;
	
	private int premiumCostTeam;
	
	private int premiumCostEvent;
	
	private int premiumCostTeamEvent;
	
	private int adWatched;
	
	private int stage;
	
	private int availableAtStage;
	
	private Array<SameGroupVehicleData> sameGroup;
	
	private Array<SpotsVehicleData> spots;
	
	private String availableAt;
	
	private String name;
	
	private String description;
	
	private long endTime;
	
	private int xp;
	
	private int credits;
	
	private float gift;
	
	private int maxInGroup;
	
	/**
	 * Both lists start empty, so hasGroupToShow and getSpots do not return null on a fresh object;
	 * calling setSameGroup or setSpots with null would undo that.
	 */
	public TechLabVehicle() {
		sameGroup= new Array<SameGroupVehicleData>();
		spots= new Array<SpotsVehicleData>();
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
	
	public String getOrderTimeString() {
		return orderTimeString;
	}
	
	/**
	 * Uses the stored solo flag; the overload below lets a caller ask for the other variant
	 * without changing the flag.
	 */
	public String selectOrderTimeString() {
		return selectOrderTimeString(isSolo()); 
	}
	
	/**
	 * true returns the solo string and false the team string; either may be null if its setter was
	 * never called.
	 */
	public String selectOrderTimeString(boolean solo) {
		if (solo) {
			return getOrderTimeString();
		} else {
			return getOrderTimeTeamString(); 
		} 
	}
	
	public int selectOrderTime() {
		return selectOrderTime(isSolo()); 
	}
	
	/**
	 * Same choice as the string version: true gives orderTime and false gives orderTimeTeam.
	 */
	public int selectOrderTime(boolean solo) {
		if (solo) {
			return getOrderTime();
		} else {
			return getOrderTimeTeam(); 
		} 
	}

	public void setOrderTimeString(String orderTimeString) {
		this.orderTimeString = orderTimeString;
	}


	public int getPremiumCost() {
		return premiumCost;
	}
	
	/**
	 * Any cost above zero counts as premium; zero, which is the default, and negative values do
	 * not.
	 */
	public boolean isPremium() {
		return getPremiumCost() > 0;
	}
	
	public boolean isPremiumTeam() {
		return getPremiumCostTeam() > 0;
	}

	public void setPremiumCost(int premiumCost) {
		this.premiumCost = premiumCost;
	}

	public int getPremiumCostTeam() {
		return premiumCostTeam;
	}

	public void setPremiumCostTeam(int premiumCostTeam) {
		this.premiumCostTeam = premiumCostTeam;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	public String getAvailableAt() {
		return availableAt;
	}
	
	public boolean isSolo() {
		return solo;
	}

	public void setSolo(boolean solo) {
		this.solo = solo;
	}

	public void setAvailableAt(String availableAt) {
		this.availableAt = availableAt;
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
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Rounds the time left up to whole blocks of 600 and never returns less than 1. Example:
	 * endTime minus server time of 1500 gives 1500 / 600 = 2.5, which rounds up to 3. Once endTime
	 * is reached or passed, the quotient is zero or negative and the floor of 1 applies. The
	 * multiplication by 1 does not change the value.
	 */
	public int getFinishPremium() {
		return Math.max(1, (int) Math.ceil((endTime - DeltaDistributor.getServerTime()) / 600f * 1));
	}
	
	public int getStage() {
		return stage;
	}
	
	public void setStage(int stage) {
		this.stage = stage;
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

	public int getExtinguish() {
		return extinguish;
	}

	public void setExtinguish(int extinguish) {
		this.extinguish = extinguish;
	}

	public float getGift() {
		return gift;
	}

	public void setGift(float gift) {
		this.gift = gift;
	}

	public int getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(int orderTime) {
		this.orderTime = orderTime;
	}

	public int getAvailableAtStage() {
		return availableAtStage;
	}

	public void setAvailableAtStage(int availableAtStage) {
		this.availableAtStage = availableAtStage;
	}

	public Array<SameGroupVehicleData> getSameGroup() {
		return sameGroup;
	}

	public void setSameGroup(Array<SameGroupVehicleData> sameGroup) {
		this.sameGroup = sameGroup;
	}
	
	/**
	 * True only when the same-group list holds at least one entry; maxInGroup is not consulted.
	 */
	public boolean hasGroupToShow() {
		return sameGroup.size > 0;
	}

	public int getMaxInGroup() {
		return maxInGroup;
	}

	public void setMaxInGroup(int maxInGroup) {
		this.maxInGroup = maxInGroup;
	}

	public int getOrderTimeTeam() {
		return orderTimeTeam;
	}

	public void setOrderTimeTeam(int orderTimeTeam) {
		this.orderTimeTeam = orderTimeTeam;
	}

	public String getOrderTimeTeamString() {
		return orderTimeTeamString;
	}

	public void setOrderTimeTeamString(String orderTimeTeamString) {
		this.orderTimeTeamString = orderTimeTeamString;
	}

	public Array<SpotsVehicleData> getSpots() {
		return spots;
	}

	public void setSpots(Array<SpotsVehicleData> spots) {
		this.spots = spots;
	}

	public int getPremiumCostEvent() {
		return premiumCostEvent;
	}

	public void setPremiumCostEvent(int premiumCostEvent) {
		this.premiumCostEvent = premiumCostEvent;
	}

	public int getPremiumCostTeamEvent() {
		return premiumCostTeamEvent;
	}

	public void setPremiumCostTeamEvent(int premiumCostTeamEvent) {
		this.premiumCostTeamEvent = premiumCostTeamEvent;
	}
	
	public int getAdWatched() {
		return adWatched;
	}

	public void setAdWatched(int adWatched) {
		this.adWatched = adWatched;
	}
	
}
