/*
 * Frame that shows a single FitLabel stretched over its padding table.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.enums.FrameType;

/**
 * Painted labels on nice backgrounds with padding
 */
public class FramedFitLabel extends Frame {

	private FitLabel label;

	public FramedFitLabel(CharSequence text, Label.LabelStyle labelStyle, FrameType type) {
		super(type);
		label = new FitLabel(text, labelStyle);
	}

	public FramedFitLabel(CharSequence text, Color color, FrameType type) {
		super(type);
		label = new FitLabel(text, color);
	}

	public FramedFitLabel(CharSequence text, FrameType type) {
		super(type);
		label = new FitLabel(text);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Each call resizes the label to the current padding table and adds it there; the font
		// scale is not refitted here.
		label.setSize(paddingTable.getWidth(), paddingTable.getHeight());
		paddingTable.addActor(label);
	}

	public FitLabel getLabel() {
		return label;
	}
}
