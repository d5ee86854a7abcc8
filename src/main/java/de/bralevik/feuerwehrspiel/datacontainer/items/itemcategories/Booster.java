/*
 * Wraps a booster item read from JSON. The shared item values are parsed first by the inherited
 * parser. Three optional keys then fill the description, the base text and the booster type.
 * getBoosterTypeImage turns the stored integer type into an atlas icon region.
 */
package de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

public class Booster extends ItemData {

	private String baseText;
	private int boosterType;

	public Booster(JsonValue boosterJSON) {
		parseBooster(boosterJSON);
	}

	/**
	 * Each key is optional. A missing key leaves its field unchanged, so an absent boosterType
	 * stays 0.
	 */
	private void parseBooster(JsonValue boosterJSON) {
		parseDefaultValues(boosterJSON);

		if (boosterJSON.has("itemDescription"))
			setItemDescription(boosterJSON.getString("itemDescription"));
		if (boosterJSON.has("baseText"))
			setBaseText(boosterJSON.getString("baseText"));
		if (boosterJSON.has("boosterType"))
			setBoosterType(boosterJSON.getInt("boosterType"));

	}

	public String getBaseText() {
		return baseText;
	}

	public void setBaseText(String baseText) {
		this.baseText = baseText;
	}

	public int getBoosterType() {
		return boosterType;
	}

	public void setBoosterType(int boosterType) {
		this.boosterType = boosterType;
	}

	/**
	 * Type 0 is also the value when the JSON had no boosterType, and it yields the combined icon.
	 * Any number outside 0 to 8 falls back to the filler region.
	 */
	public TextureRegion getBoosterTypeImage() {
		switch (boosterType) {
		case 1:
			return AtlasTexture.ICON_STRENGTH.getAsRegion();
		case 2:
			return AtlasTexture.ICON_DEXTERITY.getAsRegion();
		case 3:
			return AtlasTexture.ICON_INTELLIGENCE.getAsRegion();
		case 4:
			return AtlasTexture.ICON_STAMINA.getAsRegion();
		case 5:
			return AtlasTexture.ICON_XP.getAsRegion();
		case 6:
			return AtlasTexture.ICON_CREDITS.getAsRegion();
		case 7:
			return AtlasTexture.ICON_BRAVERY.getAsRegion();
		case 8:
			return AtlasTexture.ICON_CHARISMA.getAsRegion();
		case 0:
			return AtlasTexture.ICON_STRENGTH_INTELLIGENCE_DEXTERITY.getAsRegion();
		default:
			return AtlasTexture.FILLER.getAsRegion();
		}
	}
}
