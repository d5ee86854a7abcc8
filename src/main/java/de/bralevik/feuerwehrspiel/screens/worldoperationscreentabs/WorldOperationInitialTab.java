/*
 * Fetches the current world operation from the server and shows it as a header image above a
 * scroll pane of three framed sections: name and description, reward rows, and a vehicle grid.
 * init sends the request and, only when the response has a "data" member, stores it and calls
 * build and show. build and every fill method read data, so they must not run before that. Each
 * fill method first gives its frame the full scroll area size as a layout budget, lays out content
 * against it, then calls resizeToFit and places the content in the new padding table.
 */
package de.bralevik.feuerwehrspiel.screens.worldoperationscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationInitialTabData;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationVehicleData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Tab for world operation description screen.
 */
public class WorldOperationInitialTab extends ScreenTab {
	/**
	 * Parsed response, null until the first response that carries a data member arrives.
	 */
	private WorldOperationInitialTabData data;
	/**
	 * Gap between sections and rows, set in build before any fill method reads it.
	 */
	private float padding;
	/**
	 * Scroll pane from fillScrollPart, replaced on every build.
	 */
	private ScrollPane pane;

	/**
	 * Initialize the tab.
	 *
	 * @param parentScreen  Screen to which the tab belongs.
	 */
	public WorldOperationInitialTab(TabScreen parentScreen) {
		super(parentScreen, "Belohnung");
	}

	@Override
	public void init() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.WORLD_OPERATION_INITIAL, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue result, NetworkConstants.RequestType type, Object customData) {
				super.response(result, type, customData);
				// A response without data leaves data and the current layout as they are, and
				// nothing is built or shown.
				if (result.has("data")) {
					data = new WorldOperationInitialTabData(result.get("data"));
					help = JsonParser.checkHelp(result, false);
					build();
					show();

				}

			}
		}, true);
	}

	@Override
	public void build() {
		super.build();
		// Removes the earlier actors so a second build does not stack a new image and scroll table
		// over the old ones.
		clearChildren();

		Table cTable = parentScreen.getTabContentTable();
		setSize(cTable.getWidth(), cTable.getHeight());

		// Example: a tab 800 high gives a padding of 12.
		padding = getHeight() * 0.015f;

		FramedImage image = new FramedImage(AssetHolder.getAtlasTexture(data.getImg()));
		// The image fits the full width and the top 40% of the height, pinned to the top centre;
		// the scroll table then takes the height from the tab bottom up to one padding under the
		// image.
		image.fit(getWidth(), getHeight() * 0.4f);
		ActorUtil.placeActor(image, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		addActor(image);

		Table scrollTable = new Table();
		scrollTable.setSize(getWidth(), image.getY() - padding);
		addActor(scrollTable);

		fillScrollPart(scrollTable);
	}

	/**
	 * Fill the scroll pane.
	 *
	 * @param scrollTable   Table to which the scroll pane is attached.
	 */
	private void fillScrollPart(Table scrollTable) {
		Array<Actor> actors = new Array<>();

		// Top part: World operation name and description
		Frame frame1 = new Frame(FrameType.INSIDE_DARK);
		// All three frames start at the full scroll area size, and each fill method shrinks its
		// frame to its content.
		frame1.setSize(scrollTable.getWidth(), scrollTable.getHeight());
		actors.add(frame1);
		fillTopScroll(frame1);

		// Middle part: World operation rewards
		Frame frame2 = new Frame(FrameType.INSIDE_DARK);
		frame2.setSize(scrollTable.getWidth(), scrollTable.getHeight());
		actors.add(frame2);
		fillRewardScroll(frame2);

		// Bottom part: Vehicles relevant for the current world operation.
		Frame frame3 = new Frame(FrameType.INSIDE_DARK);
		frame3.setSize(scrollTable.getWidth(), scrollTable.getHeight());
		actors.add(frame3);
		fillVehiclesScroll(frame3);

		// The frames go to Actorbuilder in top, reward and vehicle order, together with the shared
		// padding.
		pane = Actorbuilder.ScrollPaneTable.buildScrollPane(scrollTable, actors, padding);
	}

	/**
	 * Build top part of the scroll pane.
	 * It contains the name and the description of the world operation.
	 *
	 * @param frame Frame associated with the scroll part.
	 */
	private void fillTopScroll(Frame frame) {
		Table frameCTable = frame.getPaddingTable();

		FitLabel name = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
		name.setSize(frameCTable.getWidth(), frameCTable.getHeight() * 0.1f);
		ActorUtil.placeActor(name, frameCTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		name.fitBest(1.2f, false);
		name.setAlignment(Align.center);

		FitLabel caption = new FitLabel(data.getDesc());
		// The caption gets the height left below the name less half a padding, then shrinks to its
		// text, so the frame's new height is the name, the caption and that half padding.
		caption.setSize(frameCTable.getWidth(), name.getY() - padding/2);
		caption.fitBest(1f);
		caption.setAlignment(Align.left);
		caption.shrink();

		frame.resizeToFit(frameCTable.getWidth(), name.getHeight() + caption.getHeight() + padding/2);
		Table resizedFrameCTable = frame.getPaddingTable();

		// resizeToFit gives a new padding table, so the name is placed again against it; the
		// caption is added without being placed.
		ActorUtil.placeActor(name, resizedFrameCTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		resizedFrameCTable.addActor(name);
		resizedFrameCTable.addActor(caption);
	}

	/**
	 * Build middle part of the scroll pane.
	 * It displays the rewards that can be gained for the current world operation.
	 *
	 * @param frame Frame associated with the scroll part.
	 */
	private void fillRewardScroll(Frame frame) {
		Table frameCTable = frame.getPaddingTable();

		Table rewardTr = new Table();
		// Each reward row is a fifth of the starting frame height; the label takes 45% of the
		// width, inset by 2.5%, and the bright box of amounts takes the right half.
		rewardTr.setSize(frameCTable.getWidth(), frameCTable.getHeight()*0.2f);
		FitLabel lbRewardTr = new FitLabel(data.getRewardBaseText(), FontAsset.OPENSANS_32_BOLD.getStyle());
		lbRewardTr.setSize(rewardTr.getWidth()*0.45f, rewardTr.getHeight());
		ActorUtil.placeActor(lbRewardTr, rewardTr, rewardTr.getWidth()*0.025f, ActorUtil.Align.CENTER);
		lbRewardTr.fitBest(1f, true);
		lbRewardTr.setAlignment(Align.center);
		rewardTr.addActor(lbRewardTr);
		Frame remainedBox = new Frame(FrameType.INSIDE_BRIGHT);
		remainedBox.setSize(rewardTr.getWidth()*0.5f, rewardTr.getHeight());
		ActorUtil.placeActor(remainedBox, rewardTr, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

		// Each amount view is a ninth of the row width; the base row passes all five amounts.
		showRewards(remainedBox.getPaddingTable(), rewardTr.getWidth() / 9, data.getRewardBaseCredits(), data.getRewardBaseXp(), data.getRewardBaseTraining(), data.getRewardBasePermaBooster(), data.getRewardBaseBooster());

		rewardTr.addActor(remainedBox);

		Table rewardBonusGT30 = new Table();
		rewardBonusGT30.setSize(frameCTable.getWidth(), frameCTable.getHeight()*0.2f);
		FitLabel lbRewardBonusGT30 = new FitLabel(data.getRewardBonusText(), FontAsset.OPENSANS_32_BOLD.getStyle());
		lbRewardBonusGT30.setSize(rewardBonusGT30.getWidth()*0.45f, rewardBonusGT30.getHeight());
		// The inset uses rewardTr's width, which equals this row's, since every row takes the
		// frame's padding-table width.
		ActorUtil.placeActor(lbRewardBonusGT30, rewardBonusGT30, rewardTr.getWidth()*0.025f, ActorUtil.Align.CENTER);
		lbRewardBonusGT30.fitBest(1f, true);
		lbRewardBonusGT30.setAlignment(Align.center);
		rewardBonusGT30.addActor(lbRewardBonusGT30);
		Frame remainedBoxBonusGT30 = new Frame(FrameType.INSIDE_BRIGHT);
		remainedBoxBonusGT30.setSize(rewardBonusGT30.getWidth()*0.5f, rewardBonusGT30.getHeight());
		ActorUtil.placeActor(remainedBoxBonusGT30, rewardBonusGT30, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

		// The bonus row passes 0 for training and both boosters, so only credits and XP appear in
		// it.
		showRewards(remainedBoxBonusGT30.getPaddingTable(), rewardBonusGT30.getWidth() / 9, data.getRewardBonusCredits(), data.getRewardBonusXp(), 0, 0, 0);

		rewardBonusGT30.addActor(remainedBoxBonusGT30);

		Table rewardCurrent = new Table();
		rewardCurrent.setSize(frameCTable.getWidth(), frameCTable.getHeight()*0.2f);
		FitLabel lbRewardCurrent = new FitLabel(data.getRewardCurrentText(), FontAsset.OPENSANS_32_BOLD.getStyle());
		lbRewardCurrent.setSize(rewardCurrent.getWidth()*0.45f, rewardCurrent.getHeight());
		ActorUtil.placeActor(lbRewardCurrent, rewardCurrent, rewardTr.getWidth()*0.025f, ActorUtil.Align.CENTER);
		lbRewardCurrent.fitBest(1f, true);
		lbRewardCurrent.setAlignment(Align.center);
		rewardCurrent.addActor(lbRewardCurrent);
		Frame remainedBoxCurrent = new Frame(FrameType.INSIDE_BRIGHT);
		remainedBoxCurrent.setSize(rewardCurrent.getWidth()*0.5f, rewardCurrent.getHeight());
		ActorUtil.placeActor(remainedBoxCurrent, rewardCurrent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

		showRewards(remainedBoxCurrent.getPaddingTable(), rewardCurrent.getWidth() / 9, data.getRewardCurrentCredits(), data.getRewardCurrentXp(), data.getRewardCurrentTraining(), data.getRewardCurrentPermaBooster(), data.getRewardCurrentBooster());

		rewardCurrent.addActor(remainedBoxCurrent);

		Table rewardCurrentFailed;
		// With the failed row the frame holds four rows and three paddings, and that row is pinned
		// to the bottom; otherwise three rows and two paddings. Example: rows of 40 and a padding
		// of 12 give 196 with it and 144 without.
		if (data.getShowFailed()) {
			rewardCurrentFailed = new Table();
			rewardCurrentFailed.setSize(frameCTable.getWidth(), frameCTable.getHeight() * 0.2f);
			FitLabel lbRewardcurrentFailed = new FitLabel(data.getRewardCurrentFailedText(), FontAsset.OPENSANS_32_BOLD.getStyle());
			lbRewardcurrentFailed.setSize(rewardCurrentFailed.getWidth() * 0.45f, rewardCurrentFailed.getHeight());
			ActorUtil.placeActor(lbRewardcurrentFailed, rewardCurrentFailed, rewardCurrent.getWidth() * 0.025f, ActorUtil.Align.CENTER);
			lbRewardcurrentFailed.fitBest(1f, true);
			lbRewardcurrentFailed.setAlignment(Align.center);
			rewardCurrentFailed.addActor(lbRewardcurrentFailed);
			Frame remainedBoxCFailed = new Frame(FrameType.INSIDE_BRIGHT);
			remainedBoxCFailed.setSize(rewardCurrentFailed.getWidth() * 0.5f, rewardCurrentFailed.getHeight());
			ActorUtil.placeActor(remainedBoxCFailed, rewardCurrentFailed, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

			// Like the bonus row, the failed row shows only credits and XP.
			showRewards(remainedBoxCFailed.getPaddingTable(), rewardCurrentFailed.getWidth() / 9, data.getRewardCurrentFailedCredits(), data.getRewardCurrentFailedXp(), 0, 0, 0);

			rewardCurrentFailed.addActor(remainedBoxCFailed);
			frame.resizeToFit(frameCTable.getWidth(), rewardTr.getHeight() + rewardBonusGT30.getHeight() + rewardCurrent.getHeight() + rewardCurrentFailed.getHeight() + padding * 3);
			frameCTable = frame.getPaddingTable();
			ActorUtil.placeActor(rewardCurrentFailed, frameCTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
			frameCTable.addActor(rewardCurrentFailed);
		} else {
			frame.resizeToFit(frameCTable.getWidth(), rewardTr.getHeight() + rewardBonusGT30.getHeight() + rewardCurrent.getHeight() + padding * 2);
			frameCTable = frame.getPaddingTable();
		}
		// The first three rows are placed top down after the resize, each a row height plus one
		// padding below the one above. In the 196 example the third row starts at 52, leaving 12
		// of padding above the failed row.
		ActorUtil.placeActor(rewardTr, frameCTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		frameCTable.addActor(rewardTr);
		ActorUtil.placeActor(rewardBonusGT30, frameCTable, ActorUtil.Align.CENTER, rewardTr.getY() - rewardBonusGT30.getHeight() - padding);
		frameCTable.addActor(rewardBonusGT30);
		ActorUtil.placeActor(rewardCurrent, frameCTable, ActorUtil.Align.CENTER, rewardBonusGT30.getY() - rewardCurrent.getHeight() - padding);
		frameCTable.addActor(rewardCurrent);
	}

	/**
	 * Display set of rewards on the scroll pane.
	 *
	 * @param cTable    Table on which the rewards are displayed.
	 * @param w Width of a single reward
	 * @param credits   Amount of credits.
	 * @param xp    Amount of experience points.
	 * @param training  Amount of training points.
	 * @param permaBooster  Amount of permanent boost points.
	 * @param booster   Amount of boost points.
	 */
	private void showRewards(Table cTable, float w, int credits, int xp, int training, int permaBooster, int booster) {
		// Credits and XP are shown even when zero, while the other three appear only for positive
		// amounts, so a box holds two to five views.
		ImageAmountView credit = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(), Numberformater.addThousandsSeparator(credits));
		credit.setSize(w, cTable.getHeight());
		cTable.addActor(credit);
		ImageAmountView xpView = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(), Numberformater.addThousandsSeparator(xp));
		xpView.setSize(w, cTable.getHeight());
		cTable.addActor(xpView);
		if (training > 0) {
			ImageAmountView trainingView = new ImageAmountView(AtlasTexture.ICON_TRAINING_POINTS.getAsRegion(), Numberformater.addThousandsSeparator(training));
			trainingView.setSize(w, cTable.getHeight());
			cTable.addActor(trainingView);
		}
		if (permaBooster > 0) {
			ImageAmountView permaBoostView = new ImageAmountView(AtlasTexture.ICON_RANDOM.getAsRegion(), Numberformater.addThousandsSeparator(permaBooster));
			permaBoostView.setSize(w, cTable.getHeight());
			cTable.addActor(permaBoostView);
			// Both booster views use the same icon, so only their tooltip texts from data tell
			// them apart.
			new ToolTip(data.getTooltipPermaBooster(), permaBoostView);
		}
		if (booster > 0) {
			ImageAmountView boostView = new ImageAmountView(AtlasTexture.ICON_RANDOM.getAsRegion(), Numberformater.addThousandsSeparator(booster));
			boostView.setSize(w, cTable.getHeight());
			cTable.addActor(boostView);
			new ToolTip(data.getTooltipBooster(), boostView);
		}

		// Spreads the views across the box, so it must come after every view is added.
		ActorUtil.distributeHorizontal(cTable);
	}

	/**
	 * Build the vehicle grid for the bottom frame.
	 *
	 * @param frame Frame associated with the scroll part.
	 */
	private void fillVehiclesScroll(Frame frame) {
		Table cTable = frame.getPaddingTable();

		FitLabel vehicleTitle = new FitLabel(data.getVehicleTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		vehicleTitle.setSize(cTable.getWidth(), cTable.getHeight()*0.1f);
		vehicleTitle.fitBest(1.2f, false);
		vehicleTitle.setAlignment(Align.center);

		Table vehicleTable = new Table();
		Table tmpRow = new Table();
		for(WorldOperationVehicleData d : data.getVehicles()) {
			// A row is closed when it already holds three vehicles, just before the fourth is
			// added, and takes its height from its first vehicle. Example: 7 vehicles give rows of
			// 3, 3 and 1, the last closed after the loop.
			if (tmpRow.getChildren().size >= 3) {
				tmpRow.setSize(cTable.getWidth(), tmpRow.getChildren().get(0).getHeight());
				ActorUtil.distributeHorizontal(tmpRow, false, 3);
				vehicleTable.addActor(tmpRow);
				tmpRow = new Table();
			}

			VehicleImage vi = new VehicleImage(d);
			// Each vehicle fits a third of the width less one padding, leaving room between the
			// three columns.
			vi.fit((cTable.getWidth() / 3) - padding, cTable.getHeight());
			vi.showTypeIcon(d.getType(), 0.8f);
			// A vehicle whose stage is above the player's federal state rank number gets a
			// full-size overlay showing the required stage.
			if (d.getStage() > OverlayDataHandler.getInstance().getFederalStateRankNum()) {
				Table infoTable = new Table();
				infoTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(221))));
				infoTable.setSize(vi.getWidth(), vi.getHeight());
				infoTable.setPosition(0f, 0f);
				showAvailableInfo(infoTable, d);
				vi.addActor(infoTable);
			}
			tmpRow.addActor(vi);
			new ToolTip(d.getName(), vi);
		}
		// Closes the last, partly filled row; with no vehicles no row is added.
		if (tmpRow.getChildren().size > 0){
			tmpRow.setSize(cTable.getWidth(), tmpRow.getChildren().get(0).getHeight());
			ActorUtil.distributeHorizontal(tmpRow, false, 3);
			vehicleTable.addActor(tmpRow);
		}

		// The height is row count times the first row's height, plus one padding above, between
		// and below the rows. Example: 2 rows of 100 with padding 12 give 236. Without any
		// vehicle the row height counts as 0.
		float rowHeight = vehicleTable.getChildren().size > 0 ? vehicleTable.getChildren().get(0).getHeight() : 0f;
		vehicleTable.setSize(cTable.getWidth(), vehicleTable.getChildren().size * rowHeight + (vehicleTable.getChildren().size + 1) * padding);
		ActorUtil.distributeVertical(vehicleTable);

		// The frame's new height is the grid plus the title, with no padding between them.
		frame.resizeToFit(cTable.getWidth(), vehicleTable.getHeight()+ vehicleTitle.getHeight());
		Table resizedTable = frame.getPaddingTable();
		ActorUtil.placeActor(vehicleTitle, resizedTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		resizedTable.addActor(vehicleTitle);
		// The vehicle table is added without being placed against the resized table.
		resizedTable.addActor(vehicleTable);
	}

	/**
	 * Show the required stage on a dark overlay over the vehicle, when not available.
	 *
	 * @param infoTable Overlay table over the vehicle.
	 * @param d Vehicle data.
	 */
	private void showAvailableInfo(Table infoTable, WorldOperationVehicleData d) {
		RankAndDiff diff = new RankAndDiff(d.getStage(), 0.85f);
		diff.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.3f);
		// The stage view is centred on the overlay, then distributeVertical spreads the overlay's
		// children, which are only this view.
		ActorUtil.placeActor(diff, infoTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		diff.centerPlease();
		ActorUtil.centerActorHorizontal(diff, infoTable);
		infoTable.addActor(diff);
		ActorUtil.distributeVertical(infoTable, infoTable.getChildren());
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_GIFT.getAsRegion();
	}
}
