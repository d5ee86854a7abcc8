/*
 * Confirmation dialog that shows a question, the operation-point cost as a CurrencyView, and two
 * buttons; the confirming one runs the given ConfirmRunnable, if any, and both close the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.premiumconfirmdialog.CurrencyView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ConfirmRunnable;

public class OperationpointsConfirmDialog extends Dialog {

	private String question;
	private String points;
	private ConfirmRunnable yes;

	/**
	 * The three fields are assigned before readyToShow() so they are in place whenever build()
	 * reads them; yes may be null, in which case confirming only closes.
	 */
	public OperationpointsConfirmDialog(String question, String points, ConfirmRunnable yes) {
		this.question = question;
		this.points = points;
		this.yes = yes;

		readyToShow();
	}

	@Override
	protected Vector2 getWishedSize() {
		return new Vector2(Constants.currentFrontStageWidth * .6f, Constants.currentFrontStageHeight * .4f);
	}

	@Override
	protected void build() {
		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table paddingTable = frame.getPaddingTable();

		FitLabel label = new FitLabel(question);
		label.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .25f);
		ActorUtil.placeActor(label, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		label.setAlignment(Align.center);
		label.fitBest(1.25f);
		paddingTable.addActor(label);

		Table buttonTable = new Table();
		// The button row takes the bottom 17.5% of the padding height; the cost view is later
		// fitted between it and the label, so both are placed before costs is sized.
		buttonTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .175f);
		ActorUtil.placeActor(buttonTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		paddingTable.addActor(buttonTable);
		addButtons(buttonTable);

		CurrencyView costs = new CurrencyView("Kosten", points, CurrencyView.Type.OPERATIONPOINTS);
		// Half the width, and the gap between label and buttons reduced by a margin of 7% of the
		// padding height.
		costs.setSize(paddingTable.getWidth() / 2f, ActorUtil.getVerticalPlaceBetween(label, buttonTable, paddingTable.getHeight() * .07f));
		ActorUtil.placeActor(costs, paddingTable, ActorUtil.Align.CENTER, label, buttonTable);
		paddingTable.addActor(costs);
	}

	private void addButtons(Table paddingTable) {
		Button no = new Button("Nein");
		// Buttons take a third of the row width and 90% of the row height.
		no.setSize(paddingTable.getWidth() / 3f, paddingTable.getHeight() * .9f);
		ActorUtil.centerActorVertical(no, paddingTable);
		no.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		paddingTable.addActor(no);

		Button yes = new Button("Ja");
		yes.setSize(paddingTable.getWidth() / 3f, paddingTable.getHeight() * .9f);
		ActorUtil.centerActorVertical(yes, paddingTable);
		paddingTable.addActor(yes);
		yes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The local Button named yes shadows the field, so the callback is reached through
				// the outer instance; it runs before close().
				if (OperationpointsConfirmDialog.this.yes != null) {
					OperationpointsConfirmDialog.this.yes.run();
				}
				close();
			}
		});

		// Spreads the two buttons across the row once both are sized and added.
		ActorUtil.distributeHorizontal(paddingTable, no, yes);

	}

}
