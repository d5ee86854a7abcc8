/*
 * An earlier reward popup layout that measures the info and lower texts and estimates the reward
 * area from counts of small and big rewards, then builds everything in the frame's padding table.
 * Unlike RewardPopUp it draws the rewards itself: an INSIDE_DARK frame between the info and lower
 * text receives rows of fixed height, filled top down. showRewards walks the reward list and puts
 * up to three 30%-wide holders in a row for style 1 image rewards and style 2 items, while a style
 * 3 vehicle takes a full-width holder in a row of its own. Heights computed in calcNeededSize are
 * kept in fields that build and the row helpers read.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * used to show info and rewards after certain actions
 * <p>
 * (additional content)
 * <p>
 * text under header
 * <p>
 * reward list
 * <p>
 * lower text
 * <p>
 * Ok Button
 */
public class RewardPopUpOld extends PopUpDialog {

	protected RewardData data;

	private float additionalHeight = 0;
	private float titleHeight;
	private float lowerTextHeight;
	private float buttonAreaHeight;
	/**
	 * Height of each reward row and each holder, 8% of the stage height; set in calcNeededSize, so
	 * it is zero before that runs.
	 */
	private float rewardHeight;
	/**
	 * Gap between rows, 1% of the stage height; padding has the same size and is used for the
	 * reward area total and the reward frame height.
	 */
	private float rowPaddingHeight;
	private float padding;

	private Table additionalSpace;

	public RewardPopUpOld(JsonValue data, int cancelAllowed) {
		super(cancelAllowed);
		this.closeOnBackClick = true;
		this.data = new RewardData(data);
		readyToShow();
	}

	public RewardPopUpOld(JsonValue data, int cancelAllowed, float useFrontStageWidth) {
		super(cancelAllowed);
		this.closeOnBackClick = true;
		this.data = new RewardData(data);
		setUseFrontStageWidth(useFrontStageWidth);
		readyToShow();
	}

	/**
	 * The initializer runs after super(cancelAllowed) and before the rest of the constructor body,
	 * so the second constructor's setUseFrontStageWidth call is kept.
	 */
	private float useFrontStageWidth = 0.75f;

	private void setUseFrontStageWidth(float changeWidth) {
		// Clamps to at least 0.75: 0.5 becomes 0.75, 0.9 stays 0.9.
		this.useFrontStageWidth = Math.max(changeWidth, 0.75f);
	}

	private Vector2 calcNeededSize() {
		return calcNeededSize(0);
	}

	protected Vector2 calcNeededSize(float additionalHeight) {
		this.additionalHeight = additionalHeight;

		FitLabel infoLabel = new FitLabel(data.getInfoText());
		// Measuring width is the popup width minus the OUTSIDE and INSIDE_BRIGHT side paddings;
		// the 20% height is just the fitting box.
		infoLabel.setSize(Constants.currentFrontStageWidth * useFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), Constants.currentFrontStageHeight * 0.2f);
		infoLabel.fitBest(1.25f);

		FitLabel lowerLabel = new FitLabel(data.getLowerText());
		lowerLabel.setSize(Constants.currentFrontStageWidth * useFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), Constants.currentFrontStageHeight * 0.2f);
		lowerLabel.fitBest(1.1f);

		titleHeight = infoLabel.getPrefHeight();
		// An empty lower text still reserves 10 units of height.
		if (data.getLowerText().isEmpty()) {
			lowerTextHeight = 10f;
		} else {
			lowerTextHeight = lowerLabel.getPrefHeight();
		}
		buttonAreaHeight = Constants.currentFrontStageHeight * 0.08f;
		rewardHeight = Constants.currentFrontStageHeight * 0.08f;
		rowPaddingHeight = Constants.currentFrontStageHeight * 0.01f;
		padding = Constants.currentFrontStageHeight * 0.01f;

		// small rewards share a row by three, big rewards take a whole row
		int rewardRows = (int) Math.ceil(data.getSmallCount() / 3f) + data.getBigCount();

		//FrameType.INSIDE_DARK is for the rewardarea frame
		float neededHeight = FrameType.OUTSIDE.getPaddingTopBottom() + FrameType.INSIDE_BRIGHT.getPaddingTopBottom() + FrameType.INSIDE_DARK.getPaddingTopBottom() +
				(additionalHeight + titleHeight + lowerTextHeight + buttonAreaHeight +
				rewardRows * rewardHeight + (rewardRows - 1) * rowPaddingHeight + padding * 2);

		// Only the additional top space is reduced by the excess over 97.5% of the stage height;
		// the returned height is capped at that limit.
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
		// Every actor below is placed in this padding table, so coordinates are relative to it.
		Table placeTable = tmpFrame.getPaddingTable();

		// ++ additional space
		additionalSpace = new Table();
		additionalSpace.setSize(placeTable.getWidth(), additionalHeight);
		ActorUtil.placeActor(additionalSpace, placeTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		placeTable.addActor(additionalSpace);

		// ++ info label
		FitLabel infoLabel = new FitLabel(data.getInfoText());
		infoLabel.setSize(placeTable.getWidth(), titleHeight);
		// The info label's y is the bottom of the additional space minus its own height, putting
		// it right under that space.
		ActorUtil.placeActor(infoLabel, placeTable, ActorUtil.Align.CENTER, additionalSpace.getY() - infoLabel.getHeight());
		infoLabel.setAlignment(Align.center);
		infoLabel.fitBest(1.25f);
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


		if (data.hasRewards()) {
			// ++ rewards frame
			Frame rewardFrame = new Frame(FrameType.INSIDE_DARK);
			// The frame height comes from the gap between the already placed infoLabel and
			// lowerLabel together with padding, so both labels must be placed first; the width is
			// at most 72.5% of the stage width.
			rewardFrame.setSize(Math.min(placeTable.getWidth(), Constants.currentFrontStageWidth * 0.725f),
					ActorUtil.getVerticalPlaceBetween(infoLabel, lowerLabel, padding));
			ActorUtil.placeActor(rewardFrame, placeTable, ActorUtil.Align.CENTER, infoLabel, lowerLabel);
			placeTable.addActor(rewardFrame);
			// Rows are built inside the frame's padding table, whose height sets where the first
			// row starts.
			showRewards(rewardFrame.getPaddingTable());
		}

	}

	/**
	 * Overridable hook: a button 40% wide and 75% high of the area that closes the dialog on click
	 * and is registered as the REWARD_OKAY tutorial actor.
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
	 * rUsedHeight is the y of the current row. It starts one row below the top of readyTable, and
	 * each new row is one row height plus one gap lower. Example: with height 300, row 80 and gap
	 * 10, rows sit at y 220, 130 and 40.
	 */
	private void showRewards(Table readyTable) {
		Table row;

		float rUsedHeight = readyTable.getHeight() - rewardHeight;

		row = createRow(readyTable, rUsedHeight);

		for (JsonValue reward : data.getRewards()) {
			// Rewards that RewardData reports as incomplete are skipped and take no slot.
			if (!data.rewardHasAllNeededData(reward)) {
				continue;
			}
			// Styles other than 1, 2 and 3 match no case and add nothing.
			switch (reward.getInt("style")) {
				case 1:
					// image with amount
					Table imagePartTable = createNormalPartHolder(row);
					// The holder is added before this check, so the third holder closes the row:
					// it is spread with its two siblings, and the next reward goes into a fresh
					// row while this one is still drawn into the old row. Four image rewards give
					// rows of three and one.
					if (row.getChildren().size >= 3) {
						ActorUtil.distributeHorizontal(row, true, row.getChildren());
						rUsedHeight -= (rowPaddingHeight + rewardHeight);
						row = createRow(readyTable, rUsedHeight);
					}
					showRewardImageAndText(imagePartTable, AssetHolder.getAtlasTexture(reward.getString("image")), reward.getString("amount"), reward.getString("tooltip"));
					break;
				case 3:
					// vehicle, takes a whole row
					if (row.getChildren().size != 0) {
						ActorUtil.distributeHorizontal(row, true, row.getChildren());
						rUsedHeight -= (rowPaddingHeight + rewardHeight);
						row = createRow(readyTable, rUsedHeight);
					}
					Table extraPartTable = createExtrasizePartHolder(row);
					// The next row is opened right after the full-width holder, so following
					// rewards never share the vehicle's row; that single holder is not passed
					// through distributeHorizontal.
					rUsedHeight -= (rewardHeight + rowPaddingHeight);
					row = createRow(readyTable, rUsedHeight);
					showVehicleAndText(extraPartTable, reward.getString("vehicleID"), reward.getString("vehicleName"));
					break;
				case 2:
					// item
					Table itemPartTable = createNormalPartHolder(row);
					// Same three-per-row rule as style 1, with the holder counted before the
					// check.
					if (row.getChildren().size >= 3) {
						ActorUtil.distributeHorizontal(row, true, row.getChildren());
						rUsedHeight -= (rowPaddingHeight + rewardHeight);
						row = createRow(readyTable, rUsedHeight);
					}
					// If the created item is null, showItem returns early, leaving an empty holder
					// that still counts toward the three.
					showItem(itemPartTable, ItemData.createItem(reward.get("item")));
			}
		}
		// Spreads the last partly filled row; a row the loop left empty is not spread.
		if (row.getChildren().size != 0) {
			ActorUtil.distributeHorizontal(row, true, row.getChildren());
			createRow(readyTable, rUsedHeight - (rowPaddingHeight + rewardHeight));
		}
	}

	private Table createRow(Table readyTable, float rUsedHeight) {
		Table row = new Table();
		row.setSize(readyTable.getWidth(), rewardHeight);
		// Each row spans the full width, is one reward height tall and is centred horizontally at
		// y rUsedHeight.
		ActorUtil.placeActor(row, readyTable, ActorUtil.Align.CENTER, rUsedHeight);
		readyTable.addActor(row);
		return row;
	}

	private Table createNormalPartHolder(Table row) {
		Table holder = new Table();
		// At 30% width, three holders use 90% of the row, leaving room for distributeHorizontal to
		// spread them.
		holder.setSize(row.getWidth() * 0.3f, rewardHeight);
		row.addActor(holder);
		return holder;
	}

	private Table createExtrasizePartHolder(Table row) {
		Table holder = new Table();
		holder.setSize(row.getWidth(), rewardHeight);
		row.addActor(holder);
		return holder;
	}

	/**
	 * Splits the holder into an image on the top 70% and a label on the bottom 30%; a tooltip is
	 * attached to the image only when its text is non-empty.
	 */
	private void showRewardImageAndText(Table partHolder, TextureRegion textureRegion, String text, String tooltip) {
		Image image = new Image(textureRegion);
		ImageScaler.fitImage(image, partHolder.getWidth(), partHolder.getHeight() * 0.7f);
		ActorUtil.placeActor(image, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		partHolder.addActor(image);

		FitLabel descLabel = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
		descLabel.setSize(partHolder.getWidth(), partHolder.getHeight() * 0.3f);
		ActorUtil.placeActor(descLabel, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		descLabel.setAlignment(Align.center);
		descLabel.fitBest(1.25f);
		partHolder.addActor(descLabel);

		if (!tooltip.isEmpty()) {
			new ToolTip(tooltip, image);
		}
	}

	/**
	 * Same 70/30 split as image rewards, with a VehicleImage fitted to the top part and the
	 * vehicle name below it.
	 */
	private void showVehicleAndText(Table partHolder, String vehicleId, String vehicleName) {
		VehicleImage vehicleImage = new VehicleImage(vehicleId, true, false);
		vehicleImage.fit(partHolder.getWidth(), partHolder.getHeight() * 0.7f);
		ActorUtil.placeActor(vehicleImage, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		partHolder.addActor(vehicleImage);

		FitLabel descLabel = new FitLabel(vehicleName, FontAsset.OPENSANS_32_BOLD.getStyle());
		descLabel.setSize(partHolder.getWidth(), partHolder.getHeight() * 0.3f);
		ActorUtil.placeActor(descLabel, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		descLabel.setAlignment(Align.center);
		descLabel.fitBest(1.25f);
		partHolder.addActor(descLabel);
	}

	private void showItem(Table partHolder, ItemData item) {
		if (item == null) {
			return;
		}
		ItemView itemView = new ItemView(item);
		itemView.setSize(partHolder.getWidth(), partHolder.getHeight() * 0.7f);
		ActorUtil.placeActor(itemView, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		// While a tutorial is active, the item view takes no touch input.
		if (Main.getGameInstance().tutorialActive()) {
			itemView.setTouchable(Touchable.disabled);
		}

		FitLabel countLabel = new FitLabel(String.valueOf(item.getCount()), FontAsset.OPENSANS_32_BOLD.getStyle());
		countLabel.setSize(partHolder.getWidth(), partHolder.getHeight() * 0.3f);
		ActorUtil.placeActor(countLabel, partHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		countLabel.setAlignment(Align.center);
		countLabel.fitBest(1.25f);
		partHolder.addActor(countLabel);

		// The item view is added last, so it is drawn above the count label, because scene2d draws
		// children in the order they were added.
		partHolder.addActor(itemView);
	}

	/**
	 * Null until build() has run, since the table is created there.
	 */
	public Table getAdditionalSpace() {
		return additionalSpace;
	}
}
