/*
 * Places an existing ItemView above an optional amount caption and sizes that item view whenever
 * this table is sized. An empty amount gives the item the whole area, centred. A non-empty amount
 * splits the height 70/30, with the caption below. setActive and setFillLevel are forwarded
 * straight to the item view.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ItemAmountView extends Table {

	private final boolean showAmount;
	private final String amount;
	private FitLabel amountLabel;
	private String need = "";
	private ItemView itemView;

	public ItemAmountView(ItemView itemView) {
		// Passing "" means this constructor never shows a caption.
		this(itemView, "");
	}

	public ItemAmountView(ItemView itemView, String amount) {
		this.itemView = itemView;
		this.amount = amount;
		this.showAmount = !amount.equals("");
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		if (showAmount) {
			amountLabel = new FitLabel(amount + (need.equals("") ? "" : "/" + need));
			amountLabel.setSize(getWidth(), getHeight() * .3f);
			amountLabel.setAlignment(Align.center);
			amountLabel.fitBest(1.5f);
			addActor(amountLabel);
		}

		if (showAmount) {
			// The ItemView's own setSize runs here, so it lays itself out for 70% of this table's
			// height.
			itemView.setSize(getWidth(), getHeight() * .7f);
			ActorUtil.centerActorHorizontal(itemView, this);
			ActorUtil.centerAbove(itemView, this, amountLabel);
		} else {
			itemView.setSize(getWidth(), getHeight());
			ActorUtil.placeActor(itemView, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		}

		addActor(itemView);
	}

	public void setNeededAmount(String need) {
		// Adds "/need" only once: "3" with need "5" becomes "3/5", and a second call with "6"
		// keeps "3/5". need is still stored for a later build. When there is no caption, only the
		// field changes.
		if (amountLabel != null && amountLabel.getText().indexOf("/") == -1) {
			amountLabel.setText(amountLabel.getText() + "/" + need);
		}
		this.need = need;
	}

	public void setActive(boolean active) {
		itemView.setActive(active);
	}

	public void setFillLevel(float level) {
		itemView.setFillLevel(level);
	}
}
