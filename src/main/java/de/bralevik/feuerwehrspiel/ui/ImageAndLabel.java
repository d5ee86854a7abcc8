/*
 * Lays out an icon on the left with a value label filling the remaining width, built when the size
 * is set. The icon is fitted into the full area and pinned to the bottom-left. The label gets the
 * width the icon leaves and is placed against the right edge. A missing region falls back to the
 * FILLER texture. The label can be paired with an event and a format option through
 * FitLabel.pairToEvent.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FormatOption;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ImageAndLabel extends Table {

	private Image icon;
	private FitLabel valueLabel;
	private TextureRegion asset;
	private String valueString;

	public ImageAndLabel(String valueString) {
		this.valueString = valueString;
	}

	public ImageAndLabel(String valueString, AtlasTexture asset) {
		this.valueString = valueString;
		this.asset = asset.getAsRegion();
	}

	public ImageAndLabel(String valueString, TextureRegion asset) {
		this.valueString = valueString;
		this.asset = asset;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		if (asset == null) {
			asset = AtlasTexture.FILLER.getAsRegion();
		}

		icon = new Image(asset);
		ImageScaler.fitImage(icon, getWidth(), getHeight());
		icon.setPosition(0, 0);
		addActor(icon);

		valueLabel = new FitLabel(valueString, FontAsset.OPENSANS_32_REGULAR.getStyle());
		// The label's width follows the fitted icon. In a 300-wide table with the icon fitted to
		// 80, the label gets 220 and is placed at x = 300 - 220 = 80.
		valueLabel.setSize(getWidth() - icon.getWidth(), getHeight());
		valueLabel.setPosition(getWidth() - valueLabel.getWidth(), 0);
		valueLabel.setAlignment(Align.center);
		valueLabel.fitBest(1.5f, false);
		addActor(valueLabel);
	}

	public void pairLabelToEvent(Events event) {
		// This defaults to FormatOption.NONE.
		pairLabelToEvent(event, FormatOption.NONE);
	}

	public void pairLabelToEvent(Events event, FormatOption formatOption) {
		// valueLabel exists only after setSize has run build, so pairing has to happen after
		// sizing.
		valueLabel.pairToEvent(event, formatOption);
	}
}
