/*
 * Shows one running fire-brigade operation, solo or team, fetched from the server: a header with
 * title, description and switch arrows, requirement, reward and bonus panels, the vehicle slots
 * per type, and a countdown bar with shortcut and finish buttons. The screen is created first and
 * pushed through newScreen only after the operation data parses, so build always runs with a
 * non-null operation. An ad close re-fetches the data and rebuilds the same instance in place.
 * When the countdown ends, done() refreshes the Ajax data and opens the main menu.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.RunningOperationData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.TypeSlotsData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.dialog.ProfileDialog;
import de.bralevik.feuerwehrspiel.ui.operationscreen.OperationDetailView;
import de.bralevik.feuerwehrspiel.ui.operationscreen.TypeSlotsView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Implements DoneListener so the TimeProgressBar made in showButtons can call done() when its time
 * runs out.
 */
public class OperationRunningScreen extends Screen implements DoneListener {

	/**
	 * Null until a server response parses. build, reload, switchOperation and the button listeners
	 * all dereference it.
	 */
	private RunningOperationData operation;
	/**
	 * Chooses between the solo and team request types in load and reload.
	 */
	private boolean isSolo;

	public OperationRunningScreen(String operation, boolean isSolo) {
		super(true);
		this.locationName = "Einsatzzentrale";

		// Must be set before load, because load reads it to pick the request type.
		this.isSolo = isSolo;

		load(operation);
	}

	/**
	 * Takes data that has already been fetched, for example the switch response. isSolo comes from
	 * the parsed data. If parsing yields null, the screen is never pushed and isSolo stays false.
	 */
	public OperationRunningScreen(JsonValue data) {
		super(true);
		this.locationName = "Einsatzzentrale";

		this.operation = JsonParser.parseRunningOperation(data);
		if (this.operation != null) {
			this.isSolo = this.operation.isSolo();
			JsonParser.checkHelp(data, true);

			Main.getGameInstance().newScreen(this);
		}
	}

	/**
	 * The screen only appears in the response callback, and only if parsing succeeds. Otherwise
	 * the constructed screen is simply never shown.
	 */
	private void load(String operation) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(this.isSolo ? NetworkConstants.RequestType.OPERATION_RUNNING : NetworkConstants.RequestType.TEAM_OPERATION_RUNNING, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue data, NetworkConstants.RequestType requestType, Object params) {
				OperationRunningScreen.this.operation = JsonParser.parseRunningOperation(data);
				if (OperationRunningScreen.this.operation != null) {
					JsonParser.checkHelp(data, true);

					Main.getGameInstance().newScreen(OperationRunningScreen.this);
				}
			}
		}, true, new Pair("operation", operation));
	}

	/**
	 * Unlike load, a failed parse keeps the old operation, and success rebuilds this instance
	 * directly instead of pushing it again. The request uses the current operation id, so
	 * operation must already be set.
	 */
	public void reload() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(this.isSolo ? NetworkConstants.RequestType.OPERATION_RUNNING : NetworkConstants.RequestType.TEAM_OPERATION_RUNNING, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue data, NetworkConstants.RequestType requestType, Object params) {
				RunningOperationData parsed = JsonParser.parseRunningOperation(data);
				if (parsed != null) {
					OperationRunningScreen.this.operation = parsed;
					JsonParser.checkHelp(data, true);

					// Rebuild this screen in place with the new data
					OperationRunningScreen.this.build();
				}
			}
		}, true, new Pair("operation", this.operation.getId()));
	}

	@Override
	public boolean hasTransition() {
		return true;
	}

	@Override
	public boolean placeableInQueue() {
		return false;
	}

	@Override
	public void build() {
		// Clearing first keeps a reload-triggered rebuild from stacking a second layout on top of
		// the old one.
		this.screenContentHolder.clearChildren();

		Frame mainBG = new Frame(FrameType.INSIDE_BRIGHT_SHINY);
		mainBG.setSize(this.screenContentHolder.getWidth(), this.screenContentHolder.getHeight());
		this.screenContentHolder.addActor(mainBG);


		Table content = mainBG.getPaddingTable();

		Frame operationInfosFrame = new Frame(FrameType.INSIDE_DARK);
		// Section heights are 20%, 18%, 46% and 13% of the content with two 1% gaps, 99% in all.
		// With a content height of 1000, the info frame takes 800–1000, the rewards 610–790, the
		// requirements 140–600 and the buttons 0–130.
		operationInfosFrame.setSize(content.getWidth(), content.getHeight() * 0.2f);
		ActorUtil.placeActor(operationInfosFrame, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		content.addActor(operationInfosFrame);
		this.addInfos(operationInfosFrame.getPaddingTable());

		Table rewardsTable = new Table();
		rewardsTable.setSize(content.getWidth(), content.getHeight() * 0.18f);
		// Each middle section is positioned from the getY of the one above it, so these blocks
		// must keep this order.
		ActorUtil.placeActor(rewardsTable, content, ActorUtil.Align.CENTER, operationInfosFrame.getY() - rewardsTable.getHeight() - content.getHeight() * 0.01f);
		content.addActor(rewardsTable);
		this.showDetails(rewardsTable);

		Frame requirementsFrame = new Frame(FrameType.INSIDE_DARK);
		requirementsFrame.setSize(content.getWidth(), content.getHeight() * 0.46f);
		ActorUtil.placeActor(requirementsFrame, content, ActorUtil.Align.CENTER, rewardsTable.getY() - requirementsFrame.getHeight() - content.getHeight() * 0.01f);
		content.addActor(requirementsFrame);
		this.showRequirements(requirementsFrame.getPaddingTable());

		Table buttonTable = new Table();
		buttonTable.setSize(content.getWidth(), content.getHeight() * 0.13f);
		ActorUtil.placeActor(buttonTable, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		content.addActor(buttonTable);
		this.showButtons(buttonTable);

		// Runs after showButtons, which has already registered the finish button as
		// TutorialActor.OPERATION_FINISH.
		Main.getGameInstance().checkIfKaschiNeeded(this.tutorialStage, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP, KaschiSteps.OPERATION_FINISH);
	}

	private void addInfos(Table infosFrame) {
		// The event icon is optional. It is added before the text so it sits behind it, faded to
		// 30% alpha.
		if (this.operation.getEventIcon() != null) {
			Image icon = new Image(this.operation.getEventIcon().getAsRegion());
			ImageScaler.fitImage(icon, infosFrame);
			icon.getColor().a = 0.3f;
			infosFrame.addActor(icon);
		}

		Table topLineTable = new Table();
		topLineTable.setSize(infosFrame.getWidth(), infosFrame.getHeight() * 0.25f);
		ActorUtil.placeActor(topLineTable, infosFrame, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		infosFrame.addActor(topLineTable);
		this.fillTopLine(topLineTable);

		FitLabel desc = new FitLabel(this.operation.getText());
		// The height equals the top line's y, so the description fills the space from the bottom
		// up to the title row, the lower 75%.
		desc.setSize(infosFrame.getWidth(), topLineTable.getY());
		ActorUtil.placeActor(desc, infosFrame, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		desc.setAlignment(Align.center);
		desc.fitBest(1.25f);
		infosFrame.addActor(desc);
	}

	private void fillTopLine(Table table) {
		// Each arrow is 15% of the row width, and the two step the shown operation back (-1) or
		// forward (+1) through switchOperation.
		ImageButton left = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
		left.setSize(table.getWidth() * 0.15f, table.getHeight());
		ActorUtil.placeActor(left, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		left.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				OperationRunningScreen.this.switchOperation(-1);
			}
		});
		table.addActor(left);

		ImageButton right = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
		right.setSize(table.getWidth() * 0.15f, table.getHeight());
		ActorUtil.placeActor(right, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		right.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				OperationRunningScreen.this.switchOperation(+1);
			}
		});
		table.addActor(right);

		Image friends = null;
		// A creator id of 0 means no friends icon. Otherwise the icon sits just left of the right
		// arrow with a gap of 5% of its width, and a click opens the creator's profile.
		if (this.operation.getCreatorID() != 0) {
			friends = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
			ImageScaler.fitImage(friends, table.getWidth() * 0.15f, table.getHeight());
			ActorUtil.placeActor(friends, table, right.getX() - friends.getWidth() * 1.05f, ActorUtil.Align.CENTER);
			friends.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					new ProfileDialog(OperationRunningScreen.this.operation.getCreatorID());
				}
			});
			table.addActor(friends);
		}

		FitLabel titleLabel = new FitLabel("[" + this.operation.getKey() + "] " + this.operation.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(-1406465)));
		// The title fills the space between the left arrow and whichever actor is leftmost on the
		// right side: the friends icon if present, else the right arrow.
		titleLabel.setSize(ActorUtil.getHorizontalPlaceBetween(left, friends != null ? friends : right, 0), table.getHeight());
		ActorUtil.placeActor(titleLabel, table, left, friends != null ? friends : right, ActorUtil.Align.TOP);
		titleLabel.setAlignment(Align.center);
		titleLabel.fitBest(1.5f, false);
		table.addActor(titleLabel);
	}

	/**
	 * The server answers with either a running or a not-yet-started operation. The "running" flag
	 * picks which screen to construct, and those constructors push themselves. A true "norender"
	 * with no "running" flag only shows a short message. Any other answer changes nothing.
	 */
	private void switchOperation(int dir) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.OPERATION_SWITCH, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue data, NetworkConstants.RequestType requestType, Object params) {
				super.response(data, requestType, params);

				if (data.has("running") && data.get("running").isBoolean()) {
					if (data.getBoolean("running")) {
						new OperationRunningScreen(data);
					} else {
						new OperationStartScreen(data);
					}
				} else if (data.has("norender") && data.get("norender").isBoolean() && data.getBoolean("norender")) {
					new SimpleMessage("Keine anderen Einsätze verfügbar!", 1f);
				}
			}
		}, true, new Pair("direction", dir), new Pair("operation", this.operation.getId()));
	}

	private void showDetails(Table detailsTable) {
		OperationDetailView requiredView = new OperationDetailView(OperationDetailView.Type.REQUIREMENT, this.operation);
		requiredView.setSize(detailsTable.getWidth() * 0.32f, detailsTable.getHeight());
		detailsTable.addActor(requiredView);

		OperationDetailView rewardView = new OperationDetailView(OperationDetailView.Type.REWARD, this.operation);
		rewardView.setSize(detailsTable.getWidth() * 0.32f, detailsTable.getHeight());
		detailsTable.addActor(rewardView);

		// Solo operations get a third panel with the gift chance. A gift chance of 5 reads "5%
		// Chance auf Geschenk". Team operations show only the requirement and reward panels.
		if (this.operation.isSolo()) {
			OperationDetailView bonusView = new OperationDetailView(OperationDetailView.Type.BONUS, this.operation);
			bonusView.addGiftChance(this.operation.getGiftChance() + "% Chance auf Geschenk");
			bonusView.setSize(detailsTable.getWidth() * 0.32f, detailsTable.getHeight());
			detailsTable.addActor(bonusView);

			ActorUtil.distributeHorizontal(detailsTable, false, requiredView, rewardView, bonusView);
		} else {
			ActorUtil.distributeHorizontal(detailsTable, true, requiredView, rewardView);
		}
	}

	private void showRequirements(Table requirementsTable) {
		// Views stack downward from the top. Each is 19% of the height and steps down by 1.05
		// times that. With a height of 400, the views are 76 tall at y 320.2, 240.4 and so on, so
		// only five fit before y goes negative.
		float y = requirementsTable.getHeight();
		for (TypeSlotsData current : this.operation.getSlotsData()) {
			// Types without vehicles are skipped and leave no gap in the stack.
			if (current.getVehicles().size > 0) {
				TypeSlotsView typeSlotsView = new TypeSlotsView(current);
				typeSlotsView.setSize(requirementsTable.getWidth(), requirementsTable.getHeight() * 0.19f);
				typeSlotsView.setPosition(0, y - typeSlotsView.getHeight() * 1.05f);
				y = typeSlotsView.getY();
				requirementsTable.addActor(typeSlotsView);
			}
		}
	}

	private void showButtons(Table buttonTable) {
		Table progressTable = new Table();
		progressTable.setSize(buttonTable.getWidth(), buttonTable.getHeight() * 0.4f);
		ActorUtil.placeActor(progressTable, buttonTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		buttonTable.addActor(progressTable);
		// Progress bar of the running operation
		TimeProgressBar bar = new TimeProgressBar(this.operation.getDuration() - (int) (this.operation.getEnd() - DeltaDistributor.getServerTime()), this.operation.getDuration(), TimeLabel.Format.SIMPLE);
		bar.setSize(progressTable.getWidth() * 0.8f, progressTable.getHeight() * 0.75f);
		ActorUtil.centerActor(bar, progressTable);
		// When the bar finishes, done() below runs.
		bar.setDoneListener(this);
		progressTable.addActor(bar);

		Table rowTable = new Table();
		rowTable.setSize(buttonTable.getWidth(), buttonTable.getHeight() * 0.6f);
		ActorUtil.placeActor(rowTable, buttonTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		buttonTable.addActor(rowTable);
		// Ad Button
		if (this.operation.isSolo() && !Main.getGameInstance().tutorialActive()) {
			Button adButton = new Button("-i- Abkürzen", 10);
			adButton.setSize(rowTable.getWidth() * 0.4f, rowTable.getHeight() * 0.9f);
			adButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					Main.getGameInstance().compatibilityBridge.playAd(2, OperationRunningScreen.this.operation.getId());
				}
			});
			rowTable.addActor(adButton);

			LogControl.log("testbla", this.operation.getAdWatched() == 0, this.operation.isCanWatchAd(), Main.getGameInstance().compatibilityBridge.isAdLoaded());
			adButton.setActive(this.operation.getAdWatched() == 0 && this.operation.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
			ActorUtil.centerActorVertical(adButton, rowTable);
		}
		// Finish Button
		final Button finishButton = new Button(this.operation.getFinishPrice() + " -i- Beenden", 1);
		finishButton.setSize(rowTable.getWidth() * 0.4f, rowTable.getHeight() * 0.9f);
		ActorUtil.centerActorVertical(finishButton, rowTable);
		// The label is polled about once a second. The accumulated delta drops by 1 and keeps its
		// remainder, and the button text is redrawn only when the finish price changes. price
		// starts at 0, so a nonzero price triggers one relabel at the first tick.
		finishButton.addAction(new Action() {
			private float stateTime = 0f;
			private int price = 0;

			@Override
			public boolean act(float delta) {
				if (OperationRunningScreen.this.operation == null) {
					return false;
				}

				this.stateTime += delta;

				if (this.stateTime > 1f) {
					this.stateTime -= 1f;

					int currentPrice = OperationRunningScreen.this.operation.getFinishPrice();
					if (this.price != currentPrice) {
						this.price = currentPrice;

						finishButton.transform(this.price + " -i- Beenden", 1);
					}
				}

				// Always returning false keeps the action attached for the button's whole
				// lifetime.
				return false;
			}
		});
		finishButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				HTTP.logResponseOnce();
				// Solo and team operations use separate finish requests. After any response, the
				// game returns to the previous screen and refreshes the Ajax data.
				HTTP.doHTTP(OperationRunningScreen.this.operation.isSolo() ? NetworkConstants.RequestType.OPERATION_FINISH : NetworkConstants.RequestType.TEAM_OPERATION_FINISH, new NetworkListenerAdapter() {
					@Override
					public void response(JsonValue data, NetworkConstants.RequestType requestType, Object params) {
						super.response(data, requestType, params);

						Main.getGameInstance().returnToLastScreen();

						AjaxController.getInstance().refresh();
					}
				}, true, new Pair("operation", OperationRunningScreen.this.operation.getId()));
			}
		});
		rowTable.addActor(finishButton);

		// Spreads out one or two buttons, depending on whether the shortcut button was added.
		ActorUtil.distributeHorizontal(rowTable);

		TutorialActor.OPERATION_FINISH.register(finishButton);
	}

	@Override
	public void response(JsonValue data, NetworkConstants.RequestType requestType, Object params) {

	}

	@Override
	public void done() {
		AjaxController.getInstance().refresh();
		new MainMenuScreen();
	}

	@Override
	public void closeAd() {
		this.reload();
	}
}
