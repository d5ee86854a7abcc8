/*
 * Shows one team operation fetched from the server: a bright frame holding a dark info panel at
 * the top and a scrollable grid of vehicle views below. The info panel holds the key with
 * left/right switch buttons, the name, the description, the progress bar, and either per-type
 * vehicle counts or a finished label. The constructor only requests the data, and the screen is
 * handed to the game once the response has filled data, so build always runs with data set. Server
 * events and update() change data or set flags, and render applies a rebuild or a full reload at
 * most once per updateDelay seconds. Rebuilding keeps the vehicle list's scroll position.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.TEAM_OPERATION;
import static de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType.TEAM_OPERATION_SWITCH;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_BRIGHT_SHINY;
import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_DARK;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.distributeHorizontal;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.getHorizontalPlaceBetween;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.BOTTOM;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.LEFT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.RIGHT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;
import static de.bralevik.feuerwehrspiel.util.ImageScaler.fitImage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationData.TeamOperationVehicle;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.VehicleTypeRequirement;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.helper.TextureSelecter;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.TeamOperationProgressView;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.TeamOperationVehicleView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamOperationScreen extends Screen {

	/**
	 * Current operation; replaced whole by load, reload and update, and changed in place by the
	 * server update events.
	 */
	private TeamOperationData data;

	/**
	 * Layout gap used everywhere, set in build to 1% of the frame's inner height.
	 */
	private float padding;
	/**
	 * Vertical scroll fraction (0..1) saved by rebuild and applied once in showVehicles; 0 means
	 * there is nothing to restore.
	 */
	private float lastScrollY = 0;

	/**
	 * Last built scroll pane, read by rebuild to save the scroll position before it is replaced.
	 */
	private ScrollPane pane;

	/**
	 * Holder for progress and type counts; null until showInfos has run.
	 */
	private Table variableDataHolder;

	/**
	 * build runs again on every rebuild, so this keeps the event listeners from being registered
	 * more than once.
	 */
	private boolean registered = false;

	// a delay for the update and limitation to reduce performance-eater
	private float updateDelay = 5f, currentUpdateTime;
	// update completly or only the ui elements? (these are two different things)
	private boolean updateAll = false;
	// repaint UI?
	private boolean build = false;

	/**
	 * Shared parser for the JSON strings delivered as event parameters.
	 */
	private JsonReader reader = new JsonReader();

	public TeamOperationScreen(String id) {
		super(true);
		locationName = "Großlage";
		// Starting at 0 means a flag set soon after opening still waits the full delay before
		// render acts on it.
		currentUpdateTime = 0;
		load(id);
	}

	/**
	 * If the response has no "data" entry, newScreen is never called and the screen never appears.
	 */
	private void load(String id) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(TEAM_OPERATION, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, RequestType requestType, Object param) {
				if (value.has("data")) {
					data = new TeamOperationData(value.get("data"));
					// Called only after data is assigned, because build reads data.
					Main.getGameInstance().newScreen(TeamOperationScreen.this);
				}
			}
		}, true, new Pair("operation", id));
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Clamped to updateDelay + 1 so the timer stops growing while idle; with a delay of 5 it
		// rests at 6, and a later flag is served on the next frame.
		currentUpdateTime = Math.min(updateDelay + 1, currentUpdateTime + delta);

		// Example: a flag set 2s after the last update waits until the timer passes 5. When both
		// flags are set, only the reload runs, since its response rebuilds anyway.
		if ((updateAll || build) && currentUpdateTime > updateDelay) {
			if (updateAll) {
				reload();
			} else {
				rebuild();
			}
			// Both flags are cleared even though only one branch ran, because a reload also ends
			// in a rebuild.
			updateAll = false;
			build = false;
			currentUpdateTime = 0;
		}
	}

	/**
	 * Clears all content and lays everything out again from data, so it also serves as the redraw
	 * routine. The info frame must be placed first because the vehicle area's height comes from
	 * infoFrame.getY().
	 */
	@Override
	public void build() {
		screenContentHolder.clearChildren();

		Table paddingTable = new Frame(INSIDE_BRIGHT_SHINY, screenContentHolder).getPaddingTable();
		padding = paddingTable.getHeight() * 0.01f;

		Frame infoFrame = new Frame(INSIDE_DARK);
		infoFrame.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.45f);
		placeActor(infoFrame, paddingTable, CENTER, TOP);
		paddingTable.addActor(infoFrame);
		showInfos(infoFrame.getPaddingTable());

		Table vehicleHolder = new Table();
		// The vehicle area fills the space below the info frame, less one padding.
		vehicleHolder.setSize(paddingTable.getWidth(), infoFrame.getY() - padding);
		paddingTable.addActor(vehicleHolder);
		showVehicles(vehicleHolder);

		if (!registered) {
			registerEvents();
		}

	}

	/**
	 * Each handler reads its first parameter and only sets a flag, leaving the redraw to render's
	 * throttle; events sent without parameters are ignored.
	 */
	private void registerEvents() {
		Events.TEAMOPERATION_UPDATE.register(new ParamRunnable() {
			@Override
			public void run(Object... param) {
				if (param.length > 0) {
					JsonValue data = reader.parse((String) param[0]);
					TeamOperationScreen.this.data.updateFromServer(data);
					build = true;
				}
			}
		});
		Events.TEAMOPERATIONS_PROGRESS_UPDATE.register(new ParamRunnable() {
			@Override
			public void run(Object... param) {
				if (param.length > 0) {
					JsonValue data = reader.parse((String) param[0]);
					// Progress updates arrive as a JSON array, and each entry is applied to data
					// separately.
					for (JsonValue entry : data) {
						TeamOperationScreen.this.data.updateFromServer(entry);
					}
					build = true;
				}
			}
		});

		Events.TEAMOPERATION_VEHICLE_RELOAD.register(new ParamRunnable() {
			@Override
			public void run(Object... param) {
				if (param.length > 0) {
					// Only a true value requests a full reload from the server; false is ignored.
					boolean s = (boolean) param[0];
					if (s) {
						updateAll = true;
					}
				}
			}
		});

		registered = true;
	}

	/**
	 * Stacks parts from top to bottom, each placed below the previous one's Y with half a padding
	 * gap: key row 14% of the height, name 11%, description 27%, and the rest for variable data.
	 */
	private void showInfos(Table infoHolder) {
		// key selection
		Table buttonHolder = new Table();
		buttonHolder.setSize(infoHolder.getWidth(), infoHolder.getHeight() * 0.14f);
		placeActor(buttonHolder, infoHolder, CENTER, TOP);
		infoHolder.addActor(buttonHolder);
		showKey(buttonHolder);

		// name
		FitLabel nameLabel = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(-1406465)));
		nameLabel.setSize(infoHolder.getWidth(), infoHolder.getHeight() * 0.11f);
		placeActor(nameLabel, infoHolder, CENTER, buttonHolder.getY() - nameLabel.getHeight() - (padding / 2f));
		nameLabel.fitBest(1.2f, false);
		nameLabel.setAlignment(Align.center);
		infoHolder.addActor(nameLabel);

		// description
		FitLabel descLabel = new FitLabel(data.getDescription());
		descLabel.setSize(infoHolder.getWidth(), infoHolder.getHeight() * 0.27f);
		placeActor(descLabel, infoHolder, CENTER, nameLabel.getY() - descLabel.getHeight() - (padding / 2f));
		descLabel.fitBest(1f);
		descLabel.setAlignment(Align.center);
		infoHolder.addActor(descLabel);

		// variable data (progress, rewared, types)
		variableDataHolder = new Table();
		// Takes all the height left below the description.
		variableDataHolder.setSize(infoHolder.getWidth(), descLabel.getY() - (padding / 2f));
		infoHolder.addActor(variableDataHolder);
		showVariableData();
	}

	/**
	 * The null check covers a call made before showInfos has created the holder.
	 */
	private void showVariableData() {
		if (variableDataHolder == null) {
			return;
		}

		variableDataHolder.clearChildren();

		// The headline and the progress bar each take 27.5% of the holder's height.
		float heightL = 0.275f;

		// headline
		FitLabel headLabel = new FitLabel("Einsatzübersicht", FontAsset.OPENSANS_32_BOLD.getStyle());
		headLabel.setSize(variableDataHolder.getWidth(), variableDataHolder.getHeight() * heightL);
		placeActor(headLabel, variableDataHolder, CENTER, TOP);
		headLabel.fitBest(1.2f, false);
		headLabel.setAlignment(Align.center);
		variableDataHolder.addActor(headLabel);

		// progressbar
		TeamOperationProgressView progress = new TeamOperationProgressView(data);
		progress.setSize(variableDataHolder.getWidth(),
				variableDataHolder.getHeight() * heightL);
		placeActor(progress, variableDataHolder, CENTER, headLabel.getY() - progress.getHeight() - (padding / 2f));
		variableDataHolder.addActor(progress);

		// Once rewarded, the remaining space shows a finished label instead of the type counts.
		if (data.isRewarded()) {
			// no info, finished
			FitLabel infoLabel = new FitLabel("Abgeschlossen", FontAsset.OPENSANS_32_BOLD.getStyle(Color.LIME));
			infoLabel.setSize(variableDataHolder.getWidth(),
					progress.getY());
			placeActor(infoLabel, variableDataHolder, CENTER, BOTTOM);
			infoLabel.fitBest(1.2f, false);
			infoLabel.setAlignment(Align.center);
			variableDataHolder.addActor(infoLabel);
		} else {
			// type selection
			Frame typeFrame = new Frame(INSIDE_DARK);
			typeFrame.setSize(variableDataHolder.getWidth(),
					progress.getY() - (padding / 2f));
			placeActor(typeFrame, variableDataHolder, CENTER, BOTTOM);
			typeFrame.colorize(Color.GRAY);
			variableDataHolder.addActor(typeFrame);
			showTypes(typeFrame.getPaddingTable());
		}

	}

	/**
	 * Each cell's width is (total − (s−1)·padding/2)/s, so s cells with s−1 half-padding gaps fill
	 * the row. For example, width 300, padding 8 and s 3 give (300 − 8)/3 ≈ 97.3. With no types
	 * the loop never runs, so s = 0 is never divided by.
	 */
	private void showTypes(Table typeHolder) {
		int s = data.getTypes().size;
		for (VehicleTypeRequirement type : data.getTypes()) {
			typeHolder.addActor(addVehicleType((typeHolder.getWidth() - ((s - 1) * (padding / 2f))) / s,
					typeHolder.getHeight(), type));
		}

		distributeHorizontal(typeHolder, false, typeHolder.getChildren());
	}

	/**
	 * The image fits into the right 37.5% of the cell, and the label spans from the left edge up
	 * to the image's X.
	 */
	private Table addVehicleType(float width, float height, VehicleTypeRequirement type) {
		Table holder = new Table();
		holder.setSize(width, height);

		Image vehicleImage = new Image(
				TextureSelecter.vehicleTypeImage(Integer.valueOf(type.getId()).intValue()));
		fitImage(vehicleImage, holder.getWidth() * 0.375f, holder.getHeight());
		placeActor(vehicleImage, holder, RIGHT, CENTER);
		holder.addActor(vehicleImage);

		// Shows "amount/needed", or "-" when needed is 0. For example, 2/3 is drawn red and 3/3
		// lime.
		FitLabel amountLabel = new FitLabel(type.getNeeded() == 0 ? "-" : type.getAmount() + "/" + type.getNeeded(),
				FontAsset.OPENSANS_32_BOLD.getStyle(selectColor(type.getAmount(), type.getNeeded())));
		amountLabel.setSize(vehicleImage.getX(), holder.getHeight());
		placeActor(amountLabel, holder, LEFT, CENTER);
		amountLabel.fitBest(1.15f, false);
		amountLabel.setAlignment(Align.center);
		holder.addActor(amountLabel);

		return holder;
	}

	/**
	 * White when nothing is required, lime when the amount meets or exceeds the requirement, red
	 * otherwise.
	 */
	private Color selectColor(int amount, int required) {
		if (required == 0) {
			return Color.WHITE;
		} else {
			if (amount >= required) {
				return Color.LIME;
			} else {
				return Color.RED;
			}
		}
	}

	/**
	 * Each button takes 15% of the row width at its edge; the key label fills the space between
	 * them minus padding.
	 */
	private void showKey(Table buttonHolder) {
		ImageButton leftButton = new ImageButton(AtlasTexture.BTN_LEFT_UP,
				AtlasTexture.BTN_LEFT_DOWN);
		leftButton.setSize(buttonHolder.getWidth() * 0.15f, buttonHolder.getHeight());
		placeActor(leftButton, buttonHolder, LEFT, CENTER);
		leftButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				switchOperation(-1);
			}
		});
		buttonHolder.addActor(leftButton);

		ImageButton rightButton = new ImageButton(AtlasTexture.BTN_RIGHT_UP,
				AtlasTexture.BTN_RIGHT_DOWN);
		rightButton.setSize(buttonHolder.getWidth() * 0.15f, buttonHolder.getHeight());
		placeActor(rightButton, buttonHolder, RIGHT, CENTER);
		rightButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				switchOperation(1);
			}
		});
		buttonHolder.addActor(rightButton);

		FitLabel keyLabel = new FitLabel(data.getKey(), FontAsset.OPENSANS_32_BOLD.getStyle());
		keyLabel.setSize(getHorizontalPlaceBetween(leftButton, rightButton, padding),
				buttonHolder.getHeight());
		placeActor(keyLabel, buttonHolder, CENTER, CENTER);
		keyLabel.fitBest(1.4f, false);
		keyLabel.setAlignment(Align.center);
		buttonHolder.addActor(keyLabel);
	}

	/**
	 * The buttons pass -1 or +1 as the direction. The response goes through update, which primes
	 * the timer so the new operation is drawn on the next frame.
	 */
	private void switchOperation(int s) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(TEAM_OPERATION_SWITCH, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, RequestType requestType, Object param) {
				super.response(value, requestType, param);
				if (value.has("data")) {
					update(new TeamOperationData(value.get("data")));
				}
			}
		}, true, new Pair("direction", s), new Pair("operation", data.getId()));

	}

	/**
	 * Two views go in each row, each half the row width minus half a padding. A full row is
	 * distributed and stored when a third view arrives; for example, 5 vehicles give rows of 2, 2
	 * and 1.
	 */
	private void showVehicles(Table table) {
		Array<Actor> rows = new Array<Actor>();
		Table rowHolder = getRowTable(table);

		for (TeamOperationVehicle vehicle : data.getVehicles()) {
			TeamOperationVehicleView entry = new TeamOperationVehicleView(vehicle, this, data.getId(), data.isRewarded());
			entry.setSize((rowHolder.getWidth() * 0.5f) - (padding / 2f), rowHolder.getHeight());
			if (rowHolder.getChildren().size < 2) {
				rowHolder.addActor(entry);
			} else {
				distributeHorizontal(rowHolder, false, rowHolder.getChildren());
				rows.add(rowHolder);
				rowHolder = getRowTable(table);
				rowHolder.addActor(entry);
			}
		}
		// The last, possibly half-filled row is distributed with an extra argument of 2, unlike
		// full rows.
		if (rowHolder.getChildren().size > 0) {
			distributeHorizontal(rowHolder, false, 2, rowHolder.getChildren());
			rows.add(rowHolder);
		}

		pane = Actorbuilder.ScrollPaneTable.buildScrollPane(table, rows, padding);

		// layout() must run first so the pane knows its content height before the percentage is
		// applied. updateVisualScroll then jumps straight to that position instead of animating
		// there.
		if (lastScrollY != 0) {
			pane.layout();
			pane.setScrollPercentY(lastScrollY);
			pane.updateVisualScroll();
			lastScrollY = 0;
		}

	}

	private Table getRowTable(Table table) {
		Table rowHolder = new Table();
		// Each row is 65% of the vehicle area's height minus padding, so roughly one and a half
		// rows are visible at once.
		rowHolder.setSize(table.getWidth(), table.getHeight() * 0.65f - padding);
		return rowHolder;
	}

	@Override
	public boolean hasTransition() {
		return true;
	}

	@Override
	public boolean placeableInQueue() {
		return false;
	}

	/**
	 * Setting the timer to updateDelay makes render redraw on the very next frame instead of
	 * waiting out the delay.
	 */
	public void update(TeamOperationData data) {
		currentUpdateTime = updateDelay;
		this.data = data;
		build = true;
	}

	/**
	 * The scroll position is read before build replaces the pane.
	 */
	public void rebuild() {
		if (pane != null) {
			lastScrollY = pane.getScrollPercentY();
		}
		build();
	}

	/**
	 * Fetches the current operation by its id again and rebuilds in place; if the response has no
	 * "data" entry, the screen stays as it was.
	 */
	public void reload() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(TEAM_OPERATION, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, RequestType requestType, Object param) {
				if (value.has("data")) {
					data = new TeamOperationData(value.get("data"));
					rebuild();
				}
			}
		}, true, new Pair("operation", data.getId()));
	}

}
