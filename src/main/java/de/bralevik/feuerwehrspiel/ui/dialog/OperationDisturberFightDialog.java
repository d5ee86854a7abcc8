/*
 * Shows the result of a fight round: the user's fighter view on the left, the boss's on the right,
 * a damage readout between them, and a round view underneath built from the same log. After a 0.25
 * s delay the round view's animation is started, and after 1.1 s the readout switches from zero to
 * the logged damage. The okay button sends an OPERATIONDISTURBER_CHECK request, whose completion
 * refreshes AjaxController, and closes the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.operationdisturberfightdialog.DisturberFightData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.operationdisturberfightdialog.OperationDisturberFightRoundView;
import de.bralevik.feuerwehrspiel.ui.dialog.operationdisturberfightdialog.OperationDisturberFighterView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;

public class OperationDisturberFightDialog extends Dialog {

	private FitLabel result;
	/**
	 * Holds the round views created in build(); build adds a single one, which the delayed action
	 * reads back through first().
	 */
	private Array<OperationDisturberFightRoundView> roundViews = new Array<OperationDisturberFightRoundView>();
	private DisturberFightData data;

	public OperationDisturberFightDialog(DisturberFightData data) {
		this.data = data;
		readyToShow();
	}

	@Override
	protected Vector2 getWishedSize() {
		return new Vector2(Constants.currentFrontStageWidth * .95f, Constants.currentFrontStageHeight * .75f);
	}

	@Override
	protected void build() {
		Frame f = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table paddingTable = f.getPaddingTable();

		Table fighterTable = new Table();
		fighterTable.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .65f);
		ActorUtil.placeActor(fighterTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		paddingTable.addActor(fighterTable);

		fillTop(fighterTable);

		OperationDisturberFightRoundView roundView = new OperationDisturberFightRoundView(data.getLog());
		roundView.setSize(paddingTable.getWidth(), paddingTable.getHeight() * .175f);
		// Places the round view directly under the fighter table with a gap of 5% of its own
		// height; if the fighter table's bottom sits at y 140 and the view is 70 high, its y
		// becomes 140 - 73.5 = 66.5.
		ActorUtil.placeActor(roundView, paddingTable, ActorUtil.Align.CENTER, fighterTable.getY() - roundView.getHeight() * 1.05f);
		paddingTable.addActor(roundView);
		roundViews.add(roundView);

		Button btn = new Button("okay");
		// The button's height is 60% of the space left below the round view, so it depends on the
		// round view having been placed first.
		btn.setSize(paddingTable.getWidth() * .4f, roundView.getY() * .6f);
		ActorUtil.centerBelow(btn, paddingTable, roundView);
		ActorUtil.centerActorHorizontal(btn, paddingTable);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// close() is called right after the request is issued, not from done(), so closing
				// does not depend on the request's result.
				HTTP.doHTTP(NetworkConstants.RequestType.OPERATIONDISTURBER_CHECK, new NetworkListenerAdapter() {
					@Override
					public void done(NetworkConstants.RequestType type) {
						AjaxController.getInstance().refresh();
					}
				}, false);
				close();
			}
		});
		paddingTable.addActor(btn);

		addAction(Actions.sequence(Actions.delay(.25f), new Action() {

			@Override
			public boolean act(float delta) {
				// Returning true marks the action finished, so the round start fires once.
				roundViews.first().roundStart();
				return true;
			}
		}));
	}

	private void fillTop(Table fighterTable) {
		OperationDisturberFighterView left = new OperationDisturberFighterView(data.getUser());
		// Both fighter views take 47.5% of the width each, leaving a 5% middle strip, and 80% of
		// the height from the top.
		left.setSize(fighterTable.getWidth() * .475f, fighterTable.getHeight() * .8f);
		ActorUtil.placeActor(left, fighterTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
		fighterTable.addActor(left);

		OperationDisturberFighterView right = new OperationDisturberFighterView(data.getBoss());
		right.setSize(fighterTable.getWidth() * .475f, fighterTable.getHeight() * .8f);
		ActorUtil.placeActor(right, fighterTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
		fighterTable.addActor(right);

		Table insideTable = new Table();
		// The middle table fills 97.5% of the space below the fighter views, 45% wide, centered at
		// the bottom of the fighter table.
		insideTable.setSize(fighterTable.getWidth() * .45f, left.getY() * .975f);
		ActorUtil.placeActor(insideTable, fighterTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		fighterTable.addActor(insideTable);

		showResult(insideTable);
	}

	private void showResult(Table insideTable) {
		FitLabel inRound = new FitLabel("In dieser Runde:", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
		inRound.setSize(insideTable.getWidth(), insideTable.getHeight() * .45f);
		ActorUtil.placeActor(inRound, insideTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		inRound.setAlignment(Align.center);
		inRound.fitBest(1.25f);
		insideTable.addActor(inRound);

		result = new FitLabel(data.getLog().getDamage() + data.getLog().getUnit(), FontAsset.OPENSANS_32_BOLD.getStyle());
		result.setSize(insideTable.getWidth(), insideTable.getHeight() * .55f);
		ActorUtil.placeActor(result, insideTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		result.setAlignment(Align.center);
		// fitBest runs while the label still holds the final damage text, so the fit is computed
		// for that text rather than for the short zero placeholder set next.
		result.fitBest(2f);
		result.setText("0" + data.getLog().getUnit());
		// After 1.1 s the placeholder is replaced by the logged damage plus unit; returning true
		// ends the action after this single update.
		result.addAction(Actions.sequence(Actions.delay(1.1f), new Action() {
			@Override
			public boolean act(float delta) {
				result.setText(data.getLog().getDamage() + data.getLog().getUnit());
				return true;
			}
		}));
		insideTable.addActor(result);
	}

}
