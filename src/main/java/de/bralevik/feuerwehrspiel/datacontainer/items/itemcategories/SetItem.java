/*
 * Extends equipment with set data: a full set name, three stage descriptions with active flags,
 * and a duration with a running flag and an end-time string. parseSetItem runs the equipment
 * parser first, which itself parses the shared item fields. It then reads each set key only if
 * that key is present.
 */
package de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories;

import com.badlogic.gdx.utils.JsonValue;

public class SetItem extends Equipment {

	private String setNameFull;
	private String firstStage_description;
	private String secondStage_description;
	private String thirdStage_description;
	/**
	 * The stage flags default to false and change only through their setters or parseSetItem.
	 */
	private boolean firstStage_active;
	private boolean secondStage_active;
	private boolean thirdStage_active;
	private boolean itemDurationRunning;
	private String itemEndtime = "";
	/**
	 * Starts at -1, a value the setter can never produce because it clamps to 0 or more. So -1
	 * remains only while setItemDuration has not been called, for example when the JSON lacked
	 * itemDuration.
	 */
	private int itemDuration = -1;

	/**
	 * Leaves all set and equipment fields at their defaults, to be filled through setters or a
	 * later parseSetItem call.
	 */
	public SetItem() {

	}

	public SetItem(JsonValue setItemJSON) {
		parseSetItem(setItemJSON);
	}

	/**
	 * Public, so it can also re-read JSON into an existing object. Keys absent from the new JSON
	 * keep their previous values rather than being reset.
	 */
	public void parseSetItem(JsonValue setItemJSON) {
		parseEquipment(setItemJSON);
		if (setItemJSON.has("setNameFull"))
			setSetNameFull(setItemJSON.getString("setNameFull"));
		if (setItemJSON.has("firstStage_active"))
			setFirstStage_active(setItemJSON.getBoolean("firstStage_active"));
		if (setItemJSON.has("secondStage_active"))
			setSecondStage_active(setItemJSON.getBoolean("secondStage_active"));
		if (setItemJSON.has("thirdStage_active"))
			setThirdStage_active(setItemJSON.getBoolean("thirdStage_active"));

		if (setItemJSON.has("firstStage_description"))
			setFirstStage_description(setItemJSON
					.getString("firstStage_description"));
		if (setItemJSON.has("secondStage_description"))
			setSecondStage_description(setItemJSON
					.getString("secondStage_description"));
		if (setItemJSON.has("thirdStage_description"))
			setThirdStage_description(setItemJSON
					.getString("thirdStage_description"));
		
		if (setItemJSON.has("itemDuration"))
			setItemDuration(setItemJSON
					.getInt("itemDuration"));
		
		if (setItemJSON.has("itemDurationRunning"))
			setItemDurationRunning(setItemJSON
					.getBoolean("itemDurationRunning"));
		
		if (setItemJSON.has("itemEndtime"))
			setItemEndtime(setItemJSON
					.getString("itemEndtime"));
	}

	public String getSetNameFull() {
		return setNameFull;
	}

	public void setSetNameFull(String setNameFull) {
		this.setNameFull = setNameFull;
	}

	public String getFirstStage_description() {
		return firstStage_description;
	}

	public void setFirstStage_description(String firstStage_description) {
		this.firstStage_description = firstStage_description;
	}

	public String getSecondStage_description() {
		return secondStage_description;
	}

	public void setSecondStage_description(String secondStage_description) {
		this.secondStage_description = secondStage_description;
	}

	public String getThirdStage_description() {
		return thirdStage_description;
	}

	public void setThirdStage_description(String thirdStage_description) {
		this.thirdStage_description = thirdStage_description;
	}

	public boolean isFirstStage_active() {
		return firstStage_active;
	}

	public void setFirstStage_active(boolean firstStage_active) {
		this.firstStage_active = firstStage_active;
	}

	public boolean isSecondStage_active() {
		return secondStage_active;
	}

	public void setSecondStage_active(boolean secondStage_active) {
		this.secondStage_active = secondStage_active;
	}

	public boolean isThirdStage_active() {
		return thirdStage_active;
	}

	public void setThirdStage_active(boolean thirdStage_active) {
		this.thirdStage_active = thirdStage_active;
	}
	
	
	public boolean isItemDurationRunning() {
		return itemDurationRunning;
	}

	public void setItemDurationRunning(boolean itemDurationRunning) {
		this.itemDurationRunning = itemDurationRunning;
	}

	public int getItemDuration() {
		return itemDuration;
	}

	/**
	 * Clamps negative input: setItemDuration(-5) stores 0, and setItemDuration(30) stores 30.
	 */
	public void setItemDuration(int duration) {
		this.itemDuration = Math.max(0, duration);
	}

	public String getItemEndtime() {
		return itemEndtime;
	}

	public void setItemEndtime(String itemEndtime) {
		this.itemEndtime = itemEndtime;
	}

}
