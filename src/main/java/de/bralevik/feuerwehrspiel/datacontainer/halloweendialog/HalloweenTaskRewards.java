/*
 * Holds the rewards of one Halloween task: xp, credits and premium amounts, an optional item set,
 * an int array of permas and its tooltip. Each has* method reports whether a reward kind is
 * present. getCount sums those checks to give the number of distinct reward kinds, not an amount.
 */
package de.bralevik.feuerwehrspiel.datacontainer.halloweendialog;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class HalloweenTaskRewards {

	private int xp;
	private int credits;
	private int premium;
	private ItemData set;
	private int[] permas;
	private String permas_tooltip;
	
	public HalloweenTaskRewards(JsonValue json) {

		if (json.has("xp")) {
			setXp(json.getInt("xp"));
		}
		if (json.has("credits")) {
			setCredits(json.getInt("credits"));
		}
		if (json.has("premium")) {
			setPremium(json.getInt("premium"));
		}
		if (json.has("set")) {
			// The set node is built through ItemData.createItem. Without the key, set stays null
			// and hasSet returns false.
			setSet(ItemData.createItem(json.get("set")));
		}
		// A permas key whose value is JSON null is skipped, so permas stays null instead of being
		// converted.
		if (json.has("permas") && !json.get("permas").isNull()) {
			setPermas(json.get("permas").asIntArray());
		}
		if (json.has("permas_tooltip")) {
			setPermas_tooltip(json.getString("permas_tooltip"));
		}
	}

	public int getXp() {
		return xp;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	/**
	 * Uses > 0, so an xp value of 0 or below counts as no xp reward. hasCredits and hasPremium
	 * apply the same rule.
	 */
	public boolean hasXP() {
		return xp > 0;
	}
	
	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public boolean hasCredits() {
		return credits > 0;
	}
	
	public int getPremium() {
		return premium;
	}

	public void setPremium(int premium) {
		this.premium = premium;
	}

	public boolean hasPremium() {
		return premium > 0;
	}
	
	public ItemData getSet() {
		return set;
	}

	public void setSet(ItemData set) {
		this.set = set;
	}

	public boolean hasSet() {
		return set != null;
	}

	public int[] getPermas() {
		return permas;
	}

	public void setPermas(int[] permas) {
		this.permas = permas;
	}

	/**
	 * Both a null array and an empty array count as no permas.
	 */
	public boolean hasPermas() {
		return permas != null && permas.length > 0;
	}

	public String getPermas_tooltip() {
		return permas_tooltip;
	}

	public void setPermas_tooltip(String permas_tooltip) {
		this.permas_tooltip = permas_tooltip;
	}

	/**
	 * Adds one for each reward kind present. For example, xp=50, credits=0, premium=3, a set
	 * present and an empty permas array give 1+0+1+1+0 = 3.
	 */
	public int getCount() {
		int count = 0;
		count += hasXP() ? 1 : 0;
		count += hasCredits() ? 1 : 0;
		count += hasPremium() ? 1 : 0;
		count += hasSet() ? 1 : 0;
		count += hasPermas() ? 1 : 0;
		return count;
	}
}
