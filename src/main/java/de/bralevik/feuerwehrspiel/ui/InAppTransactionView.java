/*
 * Shows one in-app purchase as a summary line, a status row and a recheck button. The summary
 * holds cost, currency and purchase time. The status text and colour are chosen from the payment
 * state, and the button passes the transaction to HTTP.validatePurchase. Everything is built
 * inside the padding table of an INSIDE_DARK frame when the size is set. The children are then
 * centred horizontally and spread vertically. The payment state is read only while building, so
 * the row keeps its old state until build runs again.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.InAppTransaction;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.payment.PaymentHandler;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class InAppTransactionView extends Table {

	private InAppTransaction inAppTransaction;

	public InAppTransactionView(InAppTransaction inAppTransaction) {
		this.inAppTransaction = inAppTransaction;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		// All content goes into the frame's padding table, and the heights below (25%, 25%, 40%)
		// are taken from its size.
		Table content = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();

		FitLabel text = new FitLabel(buildText());
		text.setSize(content.getWidth(), content.getHeight() * 0.25f);
		text.fitBest(1.2f, false);
		text.setAlignment(Align.left);
		content.addActor(text);

		Table status = new Table();
		// status is sized before showStatus runs, because showStatus lays out its two labels from
		// the holder's width and height.
		status.setSize(content.getWidth(), content.getHeight() * 0.25f);
		content.addActor(status);
		showStatus(status);

		Button recheck = new Button("Erneut prüfen");
		recheck.setSize(content.getWidth() * 0.4f, content.getHeight() * 0.4f);
		recheck.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The click only starts the validation request; this view is not rebuilt here.
				HTTP.validatePurchase(inAppTransaction.getTransaction());
			}
		});
		// Rechecking stays possible for every state except CHECKED_TRUE, including rejected,
		// pending and unknown ones.
		recheck.setActive(inAppTransaction.getPaymentState() != PaymentHandler.PaymentState.CHECKED_TRUE);
		content.addActor(recheck);

		ActorUtil.centerChildrenHorizontal(content);
		ActorUtil.distributeVertical(content, false, content.getChildren());
	}

	private void showStatus(Table holder) {
		FitLabel text1 = new FitLabel("Status: ", FontAsset.OPENSANS_32_BOLD.getStyle());
		text1.setSize(holder.getWidth() * 0.4f, holder.getHeight());
		text1.fitBest(1.3f, false);
		text1.setAlignment(Align.left);
		text1.shrinkWidth();
		ActorUtil.placeActor(text1, holder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		holder.addActor(text1);

		FitLabel text2 = new FitLabel(getStatus(), FontAsset.OPENSANS_32_BOLD.getStyle(getStatusColor()));
		text2.setSize(holder.getWidth() * 0.4f, holder.getHeight());
		text2.fitBest(1.3f, false);
		text2.setAlignment(Align.left);
		text2.shrinkWidth();
		// text2 starts at text1's right edge, so text1's width after shrinkWidth decides where the
		// status value begins.
		ActorUtil.placeActor(text2, holder, text1.getRight(), ActorUtil.Align.CENTER);
		holder.addActor(text2);
	}

	private String buildText() {
		String summary = "";
		// The cost is divided by 100f, so 499 prints as 4.99 and 500 as 5.0, followed by the
		// currency code.
		summary += "Kauf über " + inAppTransaction.getTransaction().getPurchaseCost()/100f + " " + inAppTransaction.getTransaction().getPurchaseCostCurrency() + " am ";
		// The platform bridge formats the purchase time in milliseconds with the day.month.year
		// hour:minute pattern, and " Uhr" is appended.
		summary += Main.getGameInstance().compatibilityBridge.getTimeString(
				inAppTransaction.getTransaction().getPurchaseTime().getTime(), "dd.MM.yyyy HH:mm") + " Uhr";
		return summary;
	}

	private String getStatus() {
		switch (inAppTransaction.getPaymentState()) {
			case CHECKED_TRUE:
				return "Erfolgreich";
			case CHECKED_FALSE:
				return "Abgelehnt";
			case UNCHECKED:
				return "Ausstehend";
			// Any state other than the three named ones shows as unknown, in white.
			default:
				return "Unbekannt";
		}
	}

	private Color getStatusColor() {
		switch (inAppTransaction.getPaymentState()) {
			case CHECKED_TRUE:
				return Color.LIME;
			case CHECKED_FALSE:
				return Color.RED;
			case UNCHECKED:
				return Color.YELLOW;
			default:
				return Color.WHITE;
		}
	}
}
