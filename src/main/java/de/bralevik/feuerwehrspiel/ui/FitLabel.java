package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FormatOption;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Label, das Text automatisch umbrechen und kleiner ziehen kann, um so groß wie möglich zu
 * sein und nicht aus der Box zu laufen.
 */
public class FitLabel extends Label {

	/**
	 * Set by fitBest when it turned wrapping on; shrink() reads it.
	 */
	private boolean wrapped = false;
	/**
	 * Starts true and becomes false once fitBest had to shrink the font. Later calls never set it
	 * back to true.
	 */
	private boolean hasWantedFontScale = true;

	/**
	 * Instantiates a new Fit label.
	 *
	 * @param text the text
	 */
	public FitLabel(CharSequence text) {
		super(text, FontAsset.OPENSANS_32_REGULAR.getStyle(Color.WHITE));
	}

	/**
	 * Instantiates a new Fit label.
	 *
	 * @param text  the text
	 * @param color the color
	 */
	public FitLabel(CharSequence text, Color color) {
		super(text, FontAsset.OPENSANS_32_REGULAR.getStyle(color));
	}

	/**
	 * Instantiates a new Fit label.
	 *
	 * @param text       the text
	 * @param labelStyle the label style
	 */
	public FitLabel(CharSequence text, LabelStyle labelStyle) {
		super(text, labelStyle);
	}

	public void defaultPlease() {
		setAlignment(Align.center);
		fitBest(1.25f);
	}

	/**
	 * Fit best.
	 *
	 * @param wantedScale the wanted scale
	 */
	public void fitBest(float wantedScale) {
		fitBest(wantedScale, true);
	}

	/**
	 * Fit best.
	 *
	 * @param wantedScale   the wanted scale
	 * @param allowWrapping whether to wrap text
	 */
	public void fitBest(float wantedScale, boolean allowWrapping) {
		// The label has to be sized before this, because the text is compared against the current
		// width and height.
		setFontScale(wantedScale);
		// start without wrapping
		setWrap(false);
		wrapped = false;
		if (getPrefWidth() > getWidth()) {
			// Text is to wide, try wrapping
			String s = getText().toString();
			// Only text with a space or hyphen is wrapped; a single long word is shrunk instead.
			if ((s.contains(" ") || s.contains("-")) && allowWrapping) {
				setWrap(true);
				wrapped = true;
			}
		}
		// Each pass lowers the scale by 0.05; going from 1.3 to 1.0 takes 6 passes.
		while (getPrefWidth() > getWidth() || getPrefHeight() > getHeight()) {
			// Text is still too big, decrease font size
			hasWantedFontScale = false;
			setFontScale(getFontScaleX() - 0.05f);
		}
	}

	public void pairToEvent(Events event) {
		pairToEvent(event, FormatOption.NONE);
	}

	/**
	 * Pair the label to an event and let the event fire a new string if needed.
	 */
	public void pairToEvent(Events event, final FormatOption format) {
		// params[0] has to be a String for NONE and an Integer for SHORT and SEPARATOR, otherwise
		// the cast fails.
		event.register(new ParamRunnable() {
			@Override
			public void run(Object... params) {
				switch (format) {
					case NONE:
						FitLabel.this.setText((String) params[0]);
						break;
					case SHORT:
						FitLabel.this.setText(Numberformater.shortIt(((Integer) params[0]).floatValue()));
						break;
					case SEPARATOR:
						FitLabel.this.setText(Numberformater.addThousandsSeparator(((Integer) params[0]).intValue()));
						break;
				}
			}
		});
	}

	/**
	 * Zieht die Dimensionen auf die bevorzugte Größe, um den Inhalt wieder
	 * vollständig anzuzeigen. Bei umgebrochenem Text nur die Höhe.
	 */
	public void shrink() {
		// Wrapped text keeps its width because that width decides the line breaks; only the height
		// follows the content.
		if (wrapped) {
			setHeight(getPrefHeight());
		} else {
			setSize(getPrefWidth(), getPrefHeight());
		}
	}

	/*
	 * Passt nur die Breite an den Inhalt an.
	 */
	public void shrinkWidth() {
		setWidth(getPrefWidth());
	}

	/**
	 * @return true, wenn fitBest die Schrift nicht verkleinern musste
	 */
	public boolean hasWantedFontScale() {
		return hasWantedFontScale;
	}

	/**
	 * Sets the width, enables wrapping and fits the height to the text.
	 *
	 * @param width width of this Label
	 * @param scale font scale of this Label
	 */
	public void autoSize(float width, float scale) {
		autoSize(width, 0, scale);
	}

	/**
	 * Sets the width, enables wrapping and fits the height to the text.
	 *
	 * @param width        width of this Label
	 * @param minimumSized minimum height of this Label
	 * @param scale        font scale of this Label
	 */
	public void autoSize(float width, float minimumSized, float scale) {
		// Width, wrap and scale are set before getPrefHeight, because the wrapped preferred height
		// depends on all three.
		this.setWidth(width);
		this.setWrap(true);
		this.setFontScale(scale);
		this.setHeight(Math.max(this.getPrefHeight(), minimumSized));
	}
}
