/*
 * Helpers that create a Table or a FitLabel of the given size, position it in the parent through
 * ActorUtil.placeActor with the given horizontal and vertical alignment, add it to the parent and
 * return it.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

public class C {

	public static Table table(Group parent, float width, float height, ActorUtil.Align horizontal, ActorUtil.Align
			vertical) {
		Table table = new Table();
		table.setSize(width, height);
		ActorUtil.placeActor(table, parent, horizontal, vertical);
		parent.addActor(table);
		return table;
	}

	/**
	 * Falls back to the OPENSANS_32_REGULAR style.
	 */
	public static FitLabel label(String text, Group parent, float width, float height, ActorUtil.Align
			horizontal, ActorUtil.Align vertical, int alignment, float maxFontSize) {
		return label(text, parent, width, height, horizontal, vertical, alignment, maxFontSize, FontAsset
				.OPENSANS_32_REGULAR.getStyle());
	}

	public static FitLabel label(String text, Group parent, float width, float height, ActorUtil.Align
			horizontal, ActorUtil.Align vertical, int alignment, float maxFontSize, Label.LabelStyle style) {
		FitLabel label = new FitLabel(text, style);
		label.setSize(width, height);
		ActorUtil.placeActor(label, parent, horizontal, vertical);
		label.setAlignment(alignment);
		label.fitBest(maxFontSize);
		parent.addActor(label);
		return label;
	}
}
