/*
 * Builds a dark inset frame holding a centered title, a separator bar and, below it, either
 * icon-and-value rows or a dice icon for a random item. The constructors only store values; each
 * setSize call runs build, which sizes every child relative to the frame's padding table, so the
 * view must be sized after construction. A firstLineType of RANDOM selects the dice branch, and a
 * null secondLineType leaves the bottom row empty.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * DetailView enthält einen Frame mit Titel und darunter zwei Zeilen aus Icon und Wert.
 */
public class DetailView extends Table {
	private String title;

	private Type firstLineType;
	private String firstLineValue;

	private Type secondLineType;
	private String secondLineValue;

	/**
	 * Only read when firstLineType is RANDOM; if false, nothing is drawn below the separator.
	 */
	private boolean random;

	/**
	 * Alternative item detailView
	 */
	public DetailView(String title, Type firstLineType, String firstLineValue) {
		this.title = title;
		this.firstLineType = firstLineType;
		this.firstLineValue = firstLineValue;
	}

	/**
	 * Creates a detail view with title and 2 lines.
	 *
	 * @param title           on top
	 * @param firstLineType   icon type of the first line
	 * @param firstLineValue  small label next to type icon
	 * @param secondLineType  icon type of the second line
	 * @param secondLineValue small label next to the second icon
	 */
	public DetailView(String title, Type firstLineType, String firstLineValue, Type secondLineType, String secondLineValue) {
		this.title = title;
		this.firstLineType = firstLineType;
		this.firstLineValue = firstLineValue;
		this.secondLineType = secondLineType;
		this.secondLineValue = secondLineValue;
	}

	/**
	 * Random item detailView
	 */
	public DetailView(String title, Type firstLineType, boolean random) {
		this.title = title;
		this.firstLineType = firstLineType;
		this.random = random;
	}

	/**
	 * Every call runs build again, which adds a new Frame to this table at the new dimensions.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		Table paddingTable = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

		FitLabel titleLabel = new FitLabel(title, FontAsset.OPENSANS_32_BOLD.getStyle());
		// The title may use 90% of the padding width and 35% of its height; fitBest starts at
		// scale 1.3 and shrinks the font until the text fits.
		titleLabel.setSize(paddingTable.getWidth() * 0.90f, paddingTable.getHeight() * 0.35f);
		ActorUtil.placeActor(titleLabel, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		titleLabel.setAlignment(Align.center);
		titleLabel.fitBest(1.3f);
		paddingTable.addActor(titleLabel);

		Image line = new Image(AssetHolder.getColorRegion(new Color(1973597951)));
		line.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.02f);
		// The bar sits directly under the title, and its y becomes the upper bound for everything
		// drawn below it.
		ActorUtil.placeActor(line, paddingTable, ActorUtil.Align.CENTER, titleLabel.getY() - line.getHeight());
		paddingTable.addActor(line);

		if (firstLineType == Type.RANDOM) {
			Table table = new Table();
			table.setSize(paddingTable.getWidth() * 0.95f, line.getY() * 0.9f);
			ActorUtil.centerActorHorizontal(table, paddingTable);
			ActorUtil.centerBelow(table, paddingTable, line);
			paddingTable.addActor(table);
			addRandom(table);
		} else {
			Table topLine = new Table();
			// The two rows split the height under the bar equally and tile it: with the bar at y
			// 60, each row is 30 high, the top one spanning 30 to 60 and the bottom one 0 to 30.
			topLine.setSize(paddingTable.getWidth() * 0.95f, line.getY() / 2f);
			ActorUtil.placeActor(topLine, paddingTable, ActorUtil.Align.CENTER, line.getY() - topLine.getHeight());
			paddingTable.addActor(topLine);
			Table bottomLine = new Table();
			bottomLine.setSize(paddingTable.getWidth() * 0.95f, line.getY() / 2f);
			ActorUtil.placeActor(bottomLine, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
			paddingTable.addActor(bottomLine);

			fillLine(topLine, firstLineType, firstLineValue);
			// The one-line view leaves the bottom row empty.
			if (secondLineType != null) fillLine(bottomLine, secondLineType, secondLineValue);
		}
	}

	/**
	 * The dice is fitted into 60% of the width and half the height, then centered horizontally
	 * with its middle at 32.5% of the table height, so in a table 100 high its center lies at y
	 * 32.5.
	 */
	private void addRandom(Table table) {
		if (random) {
			Image dice = new Image(AtlasTexture.ICON_RANDOM.getAsRegion());
			ImageScaler.fitImage(dice, table.getWidth() * 0.60f, table.getHeight() * 0.50f);
			dice.setPosition(table.getWidth() / 2f - dice.getWidth() / 2f,
					table.getHeight() * 0.325f - dice.getHeight() / 2f);
			table.addActor(dice);
		}
	}

	/**
	 * Puts the icon at the left edge, limited to 40% of the row width and 90% of its height, and
	 * right-aligns the value in the remaining width minus a gap of a tenth of the icon width: a
	 * 200-wide row with a 50-wide icon leaves a label 145 wide.
	 */
	private void fillLine(Table table, Type type, String label) {
		Image icon = new Image(chooseRegion(type));
		ImageScaler.fitImage(icon, table.getWidth() * 0.4f, table.getHeight() * 0.9f);
		ActorUtil.placeActor(icon, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		table.addActor(icon);
		new ToolTip(chooseTooltip(type), icon);
		FitLabel valueLabel = new FitLabel(label);
		valueLabel.setSize(table.getWidth() - icon.getWidth() * 1.1f, table.getHeight() * 0.9f);
		ActorUtil.placeActor(valueLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		valueLabel.setAlignment(Align.right);
		valueLabel.fitBest(1.1f);
		table.addActor(valueLabel);
	}

	private TextureRegion chooseRegion(Type type) {
		switch (type) {
			case STAMINA:
				return AtlasTexture.ICON_STAMINA.getAsRegion();
			case TIME:
				return AtlasTexture.ICON_CLOCK.getAsRegion();
			case CREDITS:
				return AtlasTexture.ICON_CREDITS.getAsRegion();
			case XP:
				return AtlasTexture.ICON_XP.getAsRegion();
		}
		// RANDOM has no case here and gets the filler region.
		return AtlasTexture.FILLER.getAsRegion();
	}

	private String chooseTooltip(Type type) {
		switch (type) {
			case STAMINA:
				return "Ausdauer";
			case TIME:
				return "Dauer";
			case CREDITS:
				return "Credits";
			case XP:
				return "Erfahrung";
			case RANDOM:
				return "Zufälliger Gegenstand";
		}
		return "unknown";
	}

	public enum Type {
		TIME, STAMINA, CREDITS, XP, RANDOM
	}
}
