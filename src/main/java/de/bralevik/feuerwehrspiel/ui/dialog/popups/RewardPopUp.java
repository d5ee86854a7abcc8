/*
 * Builds a framed reward popup in two passes. calcNeededSize measures the title, info and lower
 * texts with throwaway FitLabels, adds the button area and the RewardView height, and stores each
 * height in fields. build then stacks actors of those heights inside an INSIDE_BRIGHT frame: the
 * extra space, title and info label go down from the top, the button area sits at the bottom with
 * the lower text just above it, and the reward view goes between info and lower text. build reads
 * the heights stored by calcNeededSize, so they are zero until it has run.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.RewardView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * used to show info and rewards after certain actions
 * <p>
 * (additional content)
 * <p>
 * Header
 * <p>
 * text under header
 * <p>
 * reward list
 * <p>
 * lower text
 * <p>
 * Ok Button
 */
public class RewardPopUp extends PopUpDialog {

	protected RewardData data;

	/**
	 * Height of the free area at the top; calcNeededSize shrinks it by whatever the popup would
	 * exceed the height cap.
	 */
	private float additionalHeight = 0;
	private float popupTitleHeight;
	private float titleHeight;
	private float lowerTextHeight;
	private float buttonAreaHeight;
	private float calcedRewardHeight = 0; //from RewardView

	private Table additionalSpace;

	public RewardPopUp(JsonValue data, int cancelAllowed) {
		super(cancelAllowed);
		this.closeOnBackClick = true;
		this.data = new RewardData(data);
		readyToShow();
	}

	public RewardPopUp(JsonValue data, int cancelAllowed, float useFrontStageWidth) {
		super(cancelAllowed);
		this.closeOnBackClick = true;
		this.data = new RewardData(data);
		setUseFrontStageWidth(useFrontStageWidth);
		readyToShow();
	}

	/**
	 * The initializer runs after super(cancelAllowed) returns and before the rest of the
	 * constructor body, so a value set by setUseFrontStageWidth in the constructor is not
	 * overwritten.
	 */
	private float useFrontStageWidth = 0.75f;

	private void setUseFrontStageWidth(float changeWidth) {
		// Clamps to at least 0.75: a request of 0.5 gives 0.75, while the 0.9 passed by
		// TeamOperationEndPopUp is kept.
		this.useFrontStageWidth = Math.max(changeWidth, 0.75f);
	}

	private Vector2 calcNeededSize() {
		return calcNeededSize(0);
	}

	protected Vector2 calcNeededSize(float additionalHeight) {
		this.additionalHeight = additionalHeight;

		FitLabel popupTitleLabel = new FitLabel(data.getPopupTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		// Measuring width is the popup width minus the OUTSIDE and INSIDE_BRIGHT side paddings;
		// the 20% height is only the box the text is fitted into.
		popupTitleLabel.setSize(Constants.currentFrontStageWidth * useFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), Constants.currentFrontStageHeight * 0.2f);
		popupTitleLabel.fitBest(1.35f);

		FitLabel infoLabel = new FitLabel(data.getInfoText());
		infoLabel.setSize(Constants.currentFrontStageWidth * useFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), Constants.currentFrontStageHeight * 0.2f);
		infoLabel.fitBest(1.25f);

		FitLabel lowerLabel = new FitLabel(data.getLowerText());
		lowerLabel.setSize(Constants.currentFrontStageWidth * useFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), Constants.currentFrontStageHeight * 0.2f);
		lowerLabel.fitBest(1.1f);

		// An empty title takes no height, so the info label moves up to the additional space; an
		// empty lower text still reserves 10 units.
		if (data.getPopupTitle().equals("")) {
			popupTitleHeight = 0;
		} else {
			popupTitleHeight = popupTitleLabel.getPrefHeight();
		}
		titleHeight = infoLabel.getPrefHeight();
		if (data.getLowerText().isEmpty()) {
			lowerTextHeight = 10f;
		} else {
			lowerTextHeight = lowerLabel.getPrefHeight();
		}
		// The button area is a fixed 8% of the front stage height, whatever the content.
		buttonAreaHeight = Constants.currentFrontStageHeight * 0.08f;
		calcedRewardHeight = RewardView.calcNeededHeight(data);


		// Sum of the three frames' vertical paddings, every content height and twice 1% of the
		// stage height.
		float neededHeight = FrameType.OUTSIDE.getPaddingTopBottom() + FrameType.INSIDE_BRIGHT.getPaddingTopBottom() + FrameType.INSIDE_DARK.getPaddingTopBottom() +
				(additionalHeight + popupTitleHeight + titleHeight + lowerTextHeight + buttonAreaHeight + calcedRewardHeight +
				2 * Constants.currentFrontStageHeight * 0.01f);

		// When too tall, only the top space absorbs the excess: with stage height 1000 and a need
		// of 1100 the cap is 975, additionalHeight drops by 125 (for example from 300 to 175) and
		// the returned height is 975.
		if (neededHeight > Constants.currentFrontStageHeight * 0.975f) {
			this.additionalHeight -= (neededHeight - Constants.currentFrontStageHeight * 0.975f);
		}

		return new Vector2(Constants.currentFrontStageWidth * useFrontStageWidth, Math.min(Constants.currentFrontStageHeight * 0.975f, neededHeight));
	}

	@Override
	protected Vector2 getWishedSize() {
		return calcNeededSize();
	}

	@Override
	protected void build() {
		super.build();

		//build table for all actors in
		Frame tmpFrame = new Frame(FrameType.INSIDE_BRIGHT, content);
		// Every actor below is placed in this padding table, so all coordinates are relative to
		// it.
		Table placeTable = tmpFrame.getPaddingTable();

		// ++ additional space
		additionalSpace = new Table();
		additionalSpace.setSize(placeTable.getWidth(), additionalHeight);
		ActorUtil.placeActor(additionalSpace, placeTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		placeTable.addActor(additionalSpace);

		// ++ popup title label
		FitLabel popupTitleLabel = new FitLabel(data.getPopupTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		popupTitleLabel.setSize(placeTable.getWidth(), popupTitleHeight);
		// The title's y is the bottom of the additional space minus its own height, so it sits
		// directly under that space.
		ActorUtil.placeActor(popupTitleLabel, placeTable, ActorUtil.Align.CENTER, additionalSpace.getY() - popupTitleLabel.getHeight());
		popupTitleLabel.setAlignment(Align.center);
		popupTitleLabel.fitBest(1.35f);
		placeTable.addActor(popupTitleLabel);

		// ++ info label
		FitLabel infoLabel = new FitLabel(data.getInfoText());
		infoLabel.setSize(placeTable.getWidth(), titleHeight);
		// Subtracting popupTitleHeight, which is 0 for an empty title, puts the info label right
		// under the title or the additional space.
		ActorUtil.placeActor(infoLabel, placeTable, ActorUtil.Align.CENTER, additionalSpace.getY() - infoLabel.getHeight() - popupTitleHeight);
		infoLabel.setAlignment(Align.center);
		infoLabel.fitBest(1.15f);
		placeTable.addActor(infoLabel);

	   // ++ ok button
		Table buttonArea = new Table();
		buttonArea.setSize(placeTable.getWidth(), buttonAreaHeight);
		ActorUtil.placeActor(buttonArea, placeTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		placeTable.addActor(buttonArea);
		showButton(buttonArea);

		// ++ lower text label
		FitLabel lowerLabel = new FitLabel(data.getLowerText());
		lowerLabel.setSize(placeTable.getWidth(), lowerTextHeight);
		ActorUtil.placeActor(lowerLabel, placeTable, ActorUtil.Align.CENTER, buttonArea.getTop());
		lowerLabel.setAlignment(Align.center);
		lowerLabel.fitBest(1.1f);
		placeTable.addActor(lowerLabel);

		// ++ only if has content create reward view
		if (data.hasRewards()) {
	        RewardView rewardView = new RewardView(data);
	        // The reward view is at most 72.5% of the stage width and exactly as tall as measured;
	        // ActorUtil positions it relative to infoLabel and lowerLabel, so both must already be
	        // placed.
	        rewardView.setSize(Math.min(placeTable.getWidth(), Constants.currentFrontStageWidth * 0.725f), calcedRewardHeight);
			ActorUtil.placeActor(rewardView, placeTable, ActorUtil.Align.CENTER, infoLabel, lowerLabel);
	        placeTable.addActor(rewardView);
		}

	}

	/**
	 * Overridable hook that fills the bottom area: a button 40% wide and 75% high of the area that
	 * closes the dialog on click and is registered as the REWARD_OKAY tutorial actor.
	 */
	protected void showButton(Table buttonArea) {
		Button okButton = new Button("Bestätigen");
		okButton.setSize(buttonArea.getWidth() * 0.4f, buttonArea.getHeight() * 0.75f);
		ActorUtil.centerActor(okButton, buttonArea);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		buttonArea.addActor(okButton);

		TutorialActor.REWARD_OKAY.register(okButton);
	}

	/**
	 * Null until build() has run, since the table is created there; TeamOperationEndPopUp fills it
	 * after build.
	 */
	public Table getAdditionalSpace() {
		return additionalSpace;
	}
}
