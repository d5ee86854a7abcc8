/*
 * Shows an item picture with an optional amount caption beneath it, laid out when the size is set.
 * An empty amount string drops the caption and fits the picture to the whole area, centred.
 * Otherwise the label takes 30% of the height and the picture is fitted into the other 70% and
 * centred above it.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ImageAmountView extends Table {

	private final String amount;
	private FitLabel amountLabel;
	private String need = "";
	private Image item;
	private final TextureRegion itemRegion;
	private final boolean showAmount;

	public ImageAmountView(TextureRegion itemRegion, String amount) {
		this(itemRegion, null, amount);
	}

	public ImageAmountView(TextureRegion itemRegion, TextureRegion backRegion, String amount) {
		this.itemRegion = itemRegion;
		this.amount = amount;
		// amount must not be null, because equals is called on it.
		this.showAmount = !amount.equals("");
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Layout happens only here, so item is null until the first setSize. setActive needs that
		// first call; addToolTip checks for it.
		build();
	}

	private void build() {
		if (showAmount) {
			// The caption becomes "amount/need" only when need is non-empty, for example "3/5".
			amountLabel = new FitLabel(amount + (need.equals("") ? "" : "/" + need));
			amountLabel.setSize(getWidth(), getHeight() * .3f);
			amountLabel.setAlignment(Align.center);
			amountLabel.fitBest(1.5f);
			addActor(amountLabel);
		}

		item = new Image(itemRegion);
		if (showAmount) {
			ImageScaler.fitImage(item, getWidth(), getHeight() * .7f);
			ActorUtil.centerActorHorizontal(item, this);
			// Placement uses amountLabel, which has already been sized and added above.
			ActorUtil.centerAbove(item, this, amountLabel);
		} else {
			ImageScaler.fitImage(item, getWidth(), getHeight());
			ActorUtil.placeActor(item, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		}

		addActor(item);
	}

	public void setActive(boolean active) {
		if (active) {
			// WHITE leaves the texture untinted, and GRAY darkens it as the tint multiplies the
			// texture colours.
			item.setColor(Color.WHITE);
		} else {
			item.setColor(Color.GRAY);
		}
	}

	public void addToolTip(String text) {
		if (item != null) {
			new ToolTip(text, item);
		}
	}
}
