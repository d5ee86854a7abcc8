/*
 * Holds a gift item. Shared item values come from the inherited parser. An optional base text
 * follows, and a count is read from the JSON key needForChange into needToChange.
 */
package de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class Gift extends ItemData {
	private String baseText;
	private int needToChange;

	public Gift(JsonValue giftJSON) {
		parseGift(giftJSON);
	}

	private void parseGift(JsonValue giftJSON) {
		parseDefaultValues(giftJSON);

		if (giftJSON.has("baseText"))
			setBaseText(giftJSON.getString("baseText"));
		// The JSON key differs from the field name. A missing key leaves needToChange at 0.
		if (giftJSON.has("needForChange"))
			setNeedToChange(giftJSON.getInt("needForChange"));
	}

	public String getBaseText() {
		return baseText;
	}

	public void setBaseText(String baseText) {
		this.baseText = baseText;
	}

	public int getNeedToChange() {
		return needToChange;
	}

	public void setNeedToChange(int needToChange) {
		this.needToChange = needToChange;
	}
	
	
}
