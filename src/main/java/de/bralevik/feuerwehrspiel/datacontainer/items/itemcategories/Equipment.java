/*
 * Holds four stats for an equipment item: intelligence, dexterity, strength and charisma. Each
 * stat has a single value, a min/max range and an equipped_ value, and the item also carries a
 * requirement. parseEquipment fills these from JSON after the inherited shared fields, and SetItem
 * reuses it. The label methods build FitLabel text in libGDX color markup. When the inherited
 * show-dress flag is set, they show the item's own value, optionally with a colored difference to
 * the equipped_ value. Otherwise they show the min–max range and how its rounded average compares
 * with the equipped_ value.
 */
package de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.FormulaController;

public class Equipment extends ItemData {

	/**
	 * The min_ and max_ fields give the range shown when show-dress is off. The range labels
	 * compare their rounded average with the matching equipped_ field.
	 */
	private int min_intelligence;
	private int min_dexterity;
	private int min_strength;
	private int min_charisma;
	private int max_intelligence;
	private int max_dexterity;
	private int max_strength;
	private int max_charisma;
	private int intelligence;
	private int dexterity;
	private int strength;
	private int charisma;
	private int equipped_intelligence;
	private int equipped_dexterity;
	private int equipped_strength;
	private int equipped_charisma;
	private String requirement;
	private int requirementNumber;
	/**
	 * Markup color name that wraps single-value stat text and zero differences. BLACK is one of
	 * libGDX's predefined color names.
	 */
	private String equipmentColor = "BLACK";

	/**
	 * Leaves every stat at 0 and requirement null. SetItem's no-argument constructor reaches this
	 * through its implicit super call.
	 */
	public Equipment() {

	}

	public Equipment(JsonValue equipmentJSON) {
		parseEquipment(equipmentJSON);
	}

	/**
	 * Protected so that SetItem.parseSetItem can run it before reading its own keys. Every key is
	 * optional and is read as an int, except requirement. Absent keys leave their fields at the
	 * current value, which is 0 for a fresh object.
	 */
	protected void parseEquipment(JsonValue equipmentJSON) {
		parseDefaultValues(equipmentJSON);

		if (equipmentJSON.has("intelligence"))
			setIntelligence(equipmentJSON.getInt("intelligence"));
		if (equipmentJSON.has("dexterity"))
			setDexterity(equipmentJSON.getInt("dexterity"));
		if (equipmentJSON.has("strength"))
			setStrength(equipmentJSON.getInt("strength"));
		if (equipmentJSON.has("charisma"))
			setCharisma(equipmentJSON.getInt("charisma"));
		if (equipmentJSON.has("equipped_intelligence"))
			setEquipped_intelligence(equipmentJSON
					.getInt("equipped_intelligence"));
		if (equipmentJSON.has("equipped_dexterity"))
			setEquipped_dexterity(equipmentJSON.getInt("equipped_dexterity"));
		if (equipmentJSON.has("equipped_strength"))
			setEquipped_strength(equipmentJSON.getInt("equipped_strength"));
		if (equipmentJSON.has("equipped_charisma"))
			setEquipped_charisma(equipmentJSON.getInt("equipped_charisma"));

		if (equipmentJSON.has("min_intelligence"))
			setMin_intelligence(equipmentJSON.getInt("min_intelligence"));
		if (equipmentJSON.has("min_dexterity"))
			setMin_dexterity(equipmentJSON.getInt("min_dexterity"));
		if (equipmentJSON.has("min_strength"))
			setMin_strength(equipmentJSON.getInt("min_strength"));
		if (equipmentJSON.has("min_charisma"))
			setMin_charisma(equipmentJSON.getInt("min_charisma"));
		if (equipmentJSON.has("max_intelligence"))
			setMax_intelligence(equipmentJSON.getInt("max_intelligence"));
		if (equipmentJSON.has("max_dexterity"))
			setMax_dexterity(equipmentJSON.getInt("max_dexterity"));
		if (equipmentJSON.has("max_strength"))
			setMax_strength(equipmentJSON.getInt("max_strength"));
		if (equipmentJSON.has("max_charisma"))
			setMax_charisma(equipmentJSON.getInt("max_charisma"));

		if (equipmentJSON.has("requirement"))
			setRequirement(equipmentJSON.getString("requirement"));
		if (equipmentJSON.has("requirementNumber"))
			setRequirementNumber(equipmentJSON.getInt("requirementNumber"));
	}

	public int getIntelligence() {
		return intelligence;
	}

	public void setIntelligence(int intelligence) {
		this.intelligence = intelligence;
	}

	public int getDexterity() {
		return dexterity;
	}

	public void setDexterity(int dexterity) {
		this.dexterity = dexterity;
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public int getCharisma() {
		return charisma;
	}

	public void setCharisma(int charisma) {
		this.charisma = charisma;
	}

	public int getEquipped_intelligence() {
		return equipped_intelligence;
	}

	public void setEquipped_intelligence(int equipped_intelligence) {
		this.equipped_intelligence = equipped_intelligence;
	}

	public int getEquipped_dexterity() {
		return equipped_dexterity;
	}

	public void setEquipped_dexterity(int equipped_dexterity) {
		this.equipped_dexterity = equipped_dexterity;
	}

	public int getEquipped_strength() {
		return equipped_strength;
	}

	public void setEquipped_strength(int equipped_strength) {
		this.equipped_strength = equipped_strength;
	}

	public int getEquipped_charisma() {
		return equipped_charisma;
	}

	public void setEquipped_charisma(int equipped_charisma) {
		this.equipped_charisma = equipped_charisma;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public void setEquipmentColor(String itemColor) {
		this.equipmentColor = itemColor;
	}

	/**
	 * There are three outcomes. Show-dress with differences gives colored markup comparing
	 * intelligence with equipped_intelligence. Show-dress without differences gives plain black
	 * text. Otherwise the range text is built from the min/max fields. The other three label
	 * methods follow the same pattern for their stat.
	 */
	public FitLabel getIntelligenceLabel() {
		if (isShowDress())
			return (isShowDifferences()) ? new FitLabel(
					getIntelligenceStringWithColoredDifference()) : new FitLabel(getIntelligenceString(), com.badlogic.gdx.graphics.Color.BLACK);
		else {
			return new FitLabel(getRangeStringWithColoredDifference(
					getMin_intelligence(),
					getMax_intelligence(),
					getEquipped_intelligence(),
					"Intelligenz"));
		}
	}

	/**
	 * The range form names the stat "Geschick", while both single-value forms use
	 * "Geschicklichkeit".
	 */
	public FitLabel getDexterityLabel() {
		if (isShowDress())
			return (isShowDifferences()) ? new FitLabel(
					getDexterityStringWithColoredDifference()) : new FitLabel(getDexterityString(), com.badlogic.gdx.graphics.Color.BLACK);
		else {
			return new FitLabel(getRangeStringWithColoredDifference(
					getMin_dexterity(), getMax_dexterity(),
					getEquipped_dexterity(), "Geschick"));
		}
	}

	public FitLabel getStrengthLabel() {
		if (isShowDress())
			return (isShowDifferences()) ? new FitLabel(
					getStrengthStringWithColoredDifference()) : new FitLabel(getStrengthString(), com.badlogic.gdx.graphics.Color.BLACK);
		else {
			return new FitLabel(getRangeStringWithColoredDifference(
					getMin_strength(), getMax_strength(),
					getEquipped_strength(), "St\u00e4rke"));
		}
	}

	public FitLabel getCharismaLabel() {
		if (isShowDress())
			return (isShowDifferences()) ? new FitLabel(
					getCharismaStringWithColoredDifference()) : new FitLabel(getCharismaString(), com.badlogic.gdx.graphics.Color.BLACK);
		else {
			return new FitLabel(getRangeStringWithColoredDifference(
					getMin_charisma(), getMax_charisma(),
					getEquipped_charisma(), "Auftreten"));
		}
	}

	private String getIntelligenceString() {
		return getIntelligence() + " Intelligenz ";
	}

	private String getDexterityString() {
		return getDexterity() + " Geschicklichkeit ";
	}

	private String getStrengthString() {
		return getStrength() + " St\u00e4rke ";

	}

	private String getCharismaString() {
		return getCharisma() + " Auftreten ";

	}

	/**
	 * Builds the same text as getIntelligenceString inline and passes the item value minus the
	 * equipped value as the difference. For example, 14 against an equipped 10 gives +4.
	 */
	private String getIntelligenceStringWithColoredDifference() {
		return getStatStringWithColoredDifference(
				getIntelligence() + " Intelligenz ",
				calcDifference(getIntelligence(),
						getEquipped_intelligence()));
	}

	private String getDexterityStringWithColoredDifference() {
		return getStatStringWithColoredDifference(
				getDexterity() + " Geschicklichkeit ",
				calcDifference(getDexterity(), getEquipped_dexterity()));
	}

	private String getStrengthStringWithColoredDifference() {
		return getStatStringWithColoredDifference(
				getStrength() + " St\u00e4rke ",
				calcDifference(getStrength(), getEquipped_strength()));
	}

	private String getCharismaStringWithColoredDifference() {
		return getStatStringWithColoredDifference(
				getCharisma() + " Auftreten ",
				calcDifference(getCharisma(), getEquipped_charisma()));

	}

	/**
	 * Compares the rounded range average with the equipped value. Example: if getAverage returns
	 * 6.5 for min 4 and max 9, Math.round makes 7. With an equipped value of 5, that gives
	 * "[BLACK] [4 - 9] Stärke (Ø [better]+2[BLACK])". A negative difference uses "worse" and takes
	 * its minus sign from the number itself. Zero uses BLACK.
	 */
	private String getRangeStringWithColoredDifference(final int minStat, 
			int maxStat, final int getStat, String statName) {
		int difference = Math.round(FormulaController.getAverage(minStat,
				maxStat)) - getStat;
		String differenceColor = "worse";
		String plusMinus = "";
		// Registers the two custom color names lazily, once, in the global libGDX Colors map so
		// that the markup tags resolve. Both string builders do this because either may run first.
		if (Colors.get("worse") == null)
			Colors.put("worse", new Color(-16776961));
		if (Colors.get("better") == null)
			Colors.put("better", new Color(1536036351));
		if (difference > 0) {
			differenceColor = "better";
			plusMinus = "+";
		} else if (difference == 0) {
			differenceColor = "BLACK";
		}

		return "[BLACK] [" + minStat + " - " + maxStat + "] " + statName + " (\u00d8 [" + differenceColor
				+ "]" + plusMinus + difference + "[BLACK])";
	}

	/**
	 * Unlike the range form, the surrounding text and a zero difference use equipmentColor instead
	 * of a fixed BLACK. Example with the default color: statName "12 Stärke " with difference 3
	 * gives "[BLACK]12 Stärke ([better]+3[BLACK])". A difference of -2 gives "[worse]-2" inside
	 * the parentheses.
	 */
	private String getStatStringWithColoredDifference(final String statName,
			final int difference) {
		String differenceColor = "worse";
		if (Colors.get("worse") == null)
			Colors.put("worse", new Color(-16776961));
		if (Colors.get("better") == null)
			Colors.put("better", new Color(1536036351));
		String colorOfStats = this.equipmentColor;
		String plusMinus = "";
		if (difference > 0) {
			differenceColor = "better";
			plusMinus = "+";
		} else if (difference == 0) {
			differenceColor = colorOfStats;
		}

		return "["
				+ colorOfStats
				+ "]"
				+ statName
				+ "(["
				+ differenceColor
				+ "]"
				+ plusMinus
				+ difference
				+ "["
				+ colorOfStats
				+ "])";
	}

	/**
	 * Maps the inherited item quality 1 to 6 to fixed RGBA8888-packed colors, creating a new Color
	 * on each call. Qualities 4 and 6 share the same value. Any other quality returns Color.BLACK.
	 */
	public Color getNameColor() {
		switch (getItemQuality()) {
		case 1:
			return new Color(1280662271);
		case 2:
			return new Color(692938751);
		case 3:
			return new Color(1211260671);
		case 4:
			return new Color(-258539265);
		case 5:
			return new Color(980887039);
		case 6:
			return new Color(-258539265);
		default:
			return Color.BLACK;
		}
	}

	public int getMin_intelligence() {
		return min_intelligence;
	}

	public void setMin_intelligence(int min_intelligence) {
		this.min_intelligence = min_intelligence;
	}

	public int getMin_dexterity() {
		return min_dexterity;
	}

	public void setMin_dexterity(int min_dexterity) {
		this.min_dexterity = min_dexterity;
	}

	public int getMin_strength() {
		return min_strength;
	}

	public void setMin_strength(int min_strength) {
		this.min_strength = min_strength;
	}

	public int getMin_charisma() {
		return min_charisma;
	}

	public void setMin_charisma(int min_charisma) {
		this.min_charisma = min_charisma;
	}

	public int getMax_intelligence() {
		return max_intelligence;
	}

	public void setMax_intelligence(int max_intelligence) {
		this.max_intelligence = max_intelligence;
	}

	public int getMax_dexterity() {
		return max_dexterity;
	}

	public void setMax_dexterity(int max_dexterity) {
		this.max_dexterity = max_dexterity;
	}

	public int getMax_strength() {
		return max_strength;
	}

	public void setMax_strength(int max_strength) {
		this.max_strength = max_strength;
	}

	public int getMax_charisma() {
		return max_charisma;
	}

	public void setMax_charisma(int max_charisma) {
		this.max_charisma = max_charisma;
	}

	public int getRequirementNumber() {
		return requirementNumber;
	}

	public void setRequirementNumber(int requirementNumber) {
		this.requirementNumber = requirementNumber;
	}

	/**
	 * Positive when the first stat, this item's value, exceeds the second, the equipped one.
	 */
	private int calcDifference(int a, int b) {
		return a - b;
	}
}
