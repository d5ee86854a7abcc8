/*
 * Shows the fire station tab, which either lists missions or shows one training course, and sends
 * the start, cancel and finish requests for them. load() or reload() asks the server for MISSIONS
 * and then calls build(). response() does the same for MISSIONS, MISSION_START, MISSION_CANCEL and
 * MISSION_FINISH replies. Each of those replies is parsed into missionScreenData and the whole tab
 * is rebuilt from it. done() asks for MISSIONS again, so timers and action callbacks refresh the
 * screen by going through response(). build() clears the shared content table and the tutorial
 * stage before it lays them out again.
 */
package de.bralevik.feuerwehrspiel.screens.missionscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionData;
import de.bralevik.feuerwehrspiel.datacontainer.missionscreen.MissionScreenData;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.listener.TutorialClickListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTabNetwork;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.DetailView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.missionscreen.MissionView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ViewSwitch;

/**
 * Acts as the network listener for its own requests and as the DoneListener for progress bars and
 * mission views, so one done() path handles every refresh.
 */
public class MissionTab extends ScreenTabNetwork implements DoneListener {
	/**
	 * Recreated by each showMissions(). addButton() reads its centred view, so it only holds a
	 * value after the mission layout has been built.
	 */
	private ViewSwitch viewSwitch;
	/**
	 * Latest parsed server state. It is replaced on every MISSIONS-type response, and build()
	 * reads it without a null check, so build() must not run before the first response.
	 */
	private MissionScreenData missionScreenData;

	protected Stage tutorialStage;

	public MissionTab(TabScreen parentScreen) {
		super(parentScreen, true, "Feuerwache");
	}

	@Override
	public void init(){
		load();

		// build() clears this stage, so it has to exist before the MISSIONS response reaches
		// build(). It is the screen's tutorial stage, the one that is drawn and takes input.
		tutorialStage = parentScreen.getTutorialStage();

	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_DEPARTMENT.getAsRegion();
	}

	/**
	 * First fetch of the tab. The inline listener only reacts to MISSIONS replies and ignores any
	 * other request type.
	 */
	private void load() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.MISSIONS, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
				if (requestType == NetworkConstants.RequestType.MISSIONS) {
					MissionTab.this.missionScreenData = JsonParser.parseMissions(json);
					build();
					// Runs after build() has filled the tutorial stage. reload() skips this step,
					// so only the first load triggers the help check.
					JsonParser.checkHelp(json, true);
				}
			}
		}, true);
	}

	/**
	 * Same fetch and rebuild as load(), but without the help check, for callers that refresh an
	 * already opened tab.
	 */
	public void reload() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.MISSIONS, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
				if (requestType == NetworkConstants.RequestType.MISSIONS) {
					MissionTab.this.missionScreenData = JsonParser.parseMissions(json);
					build();
				}
			}
		}, true);
	}

	@Override
	public void build() {
		// The parent build runs first; the content table and tutorial stage are cleared next, so
		// each rebuild replaces the previous actors instead of stacking on them.
		super.build();
		Table table = parentScreen.getTabContentTable();

		table.clearChildren();
        tutorialStage.clear();

        // A non-null course takes over the whole tab. Missions are shown only when the server
        // sends no course.
        if (missionScreenData.getCourse() == null)
			showMission(table);
		else
			showCourse(table);

		// LEAVE_DEPARTMENT is anchored bottom-left, while the steps in the next call are anchored
		// top-right.
		Main.getGameInstance().checkIfKaschiNeeded(tutorialStage, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM, KaschiSteps.LEAVE_DEPARTMENT);

		Main.getGameInstance().checkIfKaschiNeeded(tutorialStage, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP, KaschiSteps.PRE_MISSION_SELECT, KaschiSteps.MISSION_RUNNING, KaschiSteps.PRE_COURSE1_START, KaschiSteps.COURSE1_RUNNING, KaschiSteps.COURSE2_START, KaschiSteps.COURSE2_RUNNING, KaschiSteps.LEAVE_DEPARTMENT2);
	}

	/**
	 * Stacks the parts from top to bottom, each placed just under the previous one: the header
	 * (40% of the height), the name label (7.5%), the description area (25%), the requirement view
	 * (20%, with a 10% gap), and a 10% button strip at the bottom.
	 */
	private void showCourse(Table table) {
		FramedImage header = new FramedImage(AtlasTexture.COURSE_HEADER.getAsRegion());
		header.fit(table.getWidth(), table.getHeight() * 0.4f);
		ActorUtil.placeActor(header, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		table.addActor(header);

		FramedImage image = new FramedImage(missionScreenData.getCourse().getImage());
		// The course image fills 31% × 79% of the header. It is centred horizontally and sits 14%
		// of the header height above the header's bottom edge.
		image.forceSize(header.getWidth() * 0.31f, header.getHeight() * 0.79f);
		image.setPosition(header.getX() + (header.getWidth() / 2f - image.getWidth() / 2f), header.getY() + header.getHeight() * 0.14f);
		table.addActor(image);

		FitLabel label = new FitLabel(missionScreenData.getCourse().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
		label.setSize(table.getWidth(), table.getHeight() * 0.075f);
		ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, header.getY() - label.getHeight());
		label.setAlignment(Align.center);
		label.fitBest(1.5f);
		table.addActor(label);

		Table centerTable = new Table();
		centerTable.setSize(table.getWidth(), table.getHeight() * 0.25f);
		ActorUtil.placeActor(centerTable, table, ActorUtil.Align.CENTER, label.getY() - centerTable.getHeight());
		table.addActor(centerTable);

		showDescription(centerTable);

		DetailView detailView = new DetailView("Anforderung", DetailView.Type.TIME, missionScreenData.getCourse().getTime(),
				DetailView.Type.STAMINA, missionScreenData.getCourse().getStamina());
		detailView.setSize(table.getWidth() * 0.4f, table.getHeight() * 0.2f);
		ActorUtil.placeActor(detailView, table, ActorUtil.Align.CENTER, centerTable.getY() - detailView.getHeight() * 1.1f);
		table.addActor(detailView);

		Table buttonArea = new Table();
		buttonArea.setSize(table.getWidth(), table.getHeight() * 0.1f);
		ActorUtil.placeActor(buttonArea, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		table.addActor(buttonArea);

		// A running course gets the skip and finish buttons; a course that has not started gets a
		// single start button.
		if (missionScreenData.getCourse().isRunning()) {
			if(!Main.getGameInstance().tutorialActive()){
				Button skip = new Button("-i- Abkürzen", 10);
				skip.setSize(buttonArea.getWidth() * 0.4f, buttonArea.getHeight());
				skip.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Main.getGameInstance().compatibilityBridge.playAd(7, String.valueOf(missionScreenData.getCourse().getName()));
					}
				});
				buttonArea.addActor(skip);
				// The button is enabled only if no ad has been watched for this course, the server
				// allows a course ad and an ad is loaded. While the tutorial is active it is not
				// created at all.
				skip.setActive(missionScreenData.getCourse().getAdWatched() == 0 && missionScreenData.isCanWatchAdCourse() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
				ActorUtil.centerActorVertical(skip, buttonArea);
				buttonArea.addActor(skip);
			}

			Button finish = new Button(missionScreenData.getCourse().getPremium() + " -i- Beenden", 1);
			finish.setSize(buttonArea.getWidth() * 0.4f, buttonArea.getHeight());
			finish.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					// The reply comes back through response(), which reparses the data and
					// rebuilds the tab.
					HTTP.doHTTP(NetworkConstants.RequestType.MISSION_FINISH, MissionTab.this, true, new Pair("course", 1));
				}
			});
			ActorUtil.centerActorVertical(finish, buttonArea);
			buttonArea.addActor(finish);
			// Spreads the buttons across the strip, whether it holds one button (tutorial active)
			// or two.
			ActorUtil.distributeHorizontal(buttonArea);

			TutorialActor.COURSE_PREMIUM.register(finish);
		} else {
			// Sized against the full table and placed at its bottom centre, not inside buttonArea.
			Button button = new Button("Starten");
			button.setSize(table.getWidth() * 0.25f, table.getHeight() * 0.1f);
			ActorUtil.placeActor(button, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.MISSION_START, MissionTab.this, true, new Pair("course", 1));
				}
			});
			table.addActor(button);

			TutorialActor.COURSE_START.register(button);
		}
	}

	/**
	 * In a running course, shows a progress bar whose completion triggers done(). Otherwise it
	 * shows the course description.
	 */
	private void showDescription(Table table) {
		if (missionScreenData.getCourse().isRunning()) {
			FitLabel label = new FitLabel("Ausbildung läuft...");
			label.setSize(table.getWidth() * 0.8f, table.getHeight() * 0.4f);
			ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
			label.setAlignment(Align.center);
			label.fitBest(1.25f);
			table.addActor(label);

			// Elapsed time is duration minus remaining time. For example, duration 600 with
			// endtime 120 seconds past server time gives a bar at 480 of 600.
			TimeProgressBar progressBar = new TimeProgressBar(missionScreenData.getCourse().getDuration() - (int) (missionScreenData.getCourse().getEndtime() - DeltaDistributor.getServerTime()), missionScreenData.getCourse().getDuration());
			progressBar.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.2f);
			ActorUtil.placeActor(progressBar, table, ActorUtil.Align.CENTER, table.getHeight() * 0.1f);
			table.addActor(progressBar);

			// With 2 or fewer seconds left (including a negative remainder once the end has
			// passed), done() runs once after a fixed 2-second delay, because the action returns
			// true. With more time left, the bar calls done() itself through the listener.
			if((int) (missionScreenData.getCourse().getEndtime() - DeltaDistributor.getServerTime()) <= 2)
				progressBar.addAction(Actions.sequence(Actions.delay(2f), new Action() {
					@Override
					public boolean act(float delta) {
						done();
						return true;
					}
				}));
			else progressBar.setDoneListener(this);
		} else {
			// The label takes the whole description area.
			FitLabel label = new FitLabel(missionScreenData.getCourse().getDescription());
			label.setSize(table.getWidth(), table.getHeight());
			label.setAlignment(Align.center);
			label.fitBest(1.4f);
			table.addActor(label);
		}
	}

	/**
	 * The header is fitted to the table first; the space under it, minus a 5% gap, feeds the
	 * mission carousel (80%) and the button panel under it.
	 */
	private void showMission(Table table) {
		FramedImage header = new FramedImage(AtlasTexture.MISSION_HEADER.getAsRegion());
		header.fit(table.getWidth(), table.getHeight());
		ActorUtil.placeActor(header, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		table.addActor(header);

		Table centerTable = new Table();
		// Example: with a table height of 1000 and a header height of 400, 580 is left, the
		// carousel gets 464 and sits at y = 116, and the panel height is 116 × 0.975 = 113.1.
		centerTable.setSize(table.getWidth(), (table.getHeight() - header.getHeight() * 1.05f) * 0.8f);
		ActorUtil.placeActor(centerTable, table, ActorUtil.Align.CENTER, table.getHeight() - header.getHeight() * 1.05f - centerTable.getHeight());
		table.addActor(centerTable);

		showMissions(centerTable);

		Table buttonPanel = new Table();
		// Not positioned, so it stays at the table origin and fills the strip below the carousel.
		buttonPanel.setSize(table.getWidth(), centerTable.getY() * 0.975f);
		table.addActor(buttonPanel);

		addButton(buttonPanel);
	}

	/**
	 * Chooses the buttons from the mission that is centred at build time. Sliding to another
	 * mission does not rebuild this panel.
	 */
	private void addButton(Table table) {
		final MissionView mission = (MissionView) viewSwitch.getCenteredActor();
		// A positive end time marks the mission as running, which is the same test showMissions()
		// uses for each view.
		int endTime = mission.getData().getEndtime();

		if (endTime > 0) {
			Button cancel = new Button("Abbrechen");
			cancel.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.6f);
			cancel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					// The MISSION_CANCEL reply goes to response(). The paired runnable calls
					// done(), which asks for MISSIONS again.
					HTTP.doHTTP(null, NetworkConstants.RequestType.MISSION_CANCEL, MissionTab.this, true, false, false, new Pair<Runnable, Boolean>(new Runnable() {
						@Override
						public void run() {
							MissionTab.this.done();
						}
					}, false), new Pair[0]);
				}
			});
			table.addActor(cancel);
			ActorUtil.centerActorVertical(cancel, table);

			if(!Main.getGameInstance().tutorialActive()){
				Button skip = new Button("-i- Abkürzen", 10);
				skip.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.6f);
				skip.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Main.getGameInstance().compatibilityBridge.playAd(1, mission.getData().getId());
					}
				});
				table.addActor(skip);
				// Same rule as the course skip, but it checks the mission's own ad counter and the
				// mission ad permission.
				skip.setActive(mission.getData().getAdWatched() == 0 && missionScreenData.isCanWatchAdMission() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
				ActorUtil.centerActorVertical(skip, table);
			}

			// Cancel, finish and skip use the mission captured at build time, not the one centred
			// at click time.
			Button finish = new Button(mission.getData().getFinishPrice() + " -i- Beenden", 1);
			finish.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.6f);
			finish.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(null, NetworkConstants.RequestType.MISSION_FINISH, MissionTab.this, true, false, false, new Pair<Runnable, Boolean>(new Runnable() {
						@Override
						public void run() {
							MissionTab.this.done();
						}
					}, false), new Pair[]{new Pair("mission", mission.getData().getId())});
				}
			});
			table.addActor(finish);
			ActorUtil.centerActorVertical(finish, table);
			TutorialActor.DEPARTMENT_PREMIUM.register(finish);

			// Spaces out two or three buttons, depending on whether the tutorial removed the skip
			// button.
			ActorUtil.distributeHorizontal(table);
		} else {
			Button button = new Button("Starten");
			button.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.6f);
			ActorUtil.placeActor(button, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
			// The start request is sent only when check() approves the click for the
			// PRE_MISSION_START tutorial step.
			button.addListener(new TutorialClickListener(true, KaschiSteps.PRE_MISSION_START){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if(check()){
						HTTP.logResponseOnce();
						// The mission id is read from the view centred at click time, unlike the
						// other buttons.
						HTTP.doHTTP(null, NetworkConstants.RequestType.MISSION_START, MissionTab.this, true, false, false, new Pair<Runnable, Boolean>(new Runnable() {
							@Override
							public void run() {
								MissionTab.this.done();
							}
						}, false), new Pair[]{new Pair("mission", ((MissionView) MissionTab.this.viewSwitch.getCenteredActor()).getData().getId())});
					}
				}
			});
			table.addActor(button);
			TutorialActor.DEPARTMENT_START.register(button);
		}
	}

	/**
	 * Builds one full-size MissionView per mission inside a ViewSwitch that slides with a swingOut
	 * curve. The two arrow buttons sit near the carousel's top corners, inset by 20% of their own
	 * size.
	 */
	private void showMissions(Table table) {
		Array<Actor> views = new Array<Actor>();

		viewSwitch = new ViewSwitch();
		viewSwitch.setSize(table.getWidth(), table.getHeight());
		ActorUtil.placeActor(viewSwitch, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		viewSwitch.setInterpolation(Interpolation.swingOut);

		for (MissionData missionData : missionScreenData.getMissions()) {
			// The flag is true for missions with a positive end time, and the tab is passed in as
			// the view's DoneListener.
			MissionView view = new MissionView(missionData, missionData.getEndtime() > 0, this);
			view.setSize(viewSwitch.getWidth(), viewSwitch.getHeight());
			views.add(view);
		}

		viewSwitch.addViews(views);
		table.addActor(viewSwitch);

		ImageButton imageButtonLeft = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
		imageButtonLeft.setSize(table.getWidth() * 0.1f, table.getHeight() * 0.1f);
		ActorUtil.placeActor(imageButtonLeft, imageButtonLeft.getWidth() * 0.2f, table.getHeight() - imageButtonLeft.getHeight() * 1.2f);
		// Sliding is allowed only when check() passes for the PRE_MISSION_SELECT step; the left
		// arrow calls slideRight.
		imageButtonLeft.addListener(new TutorialClickListener(false, KaschiSteps.PRE_MISSION_SELECT) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(check())
					viewSwitch.slideRight();
			}
		});
		table.addActor(imageButtonLeft);

		ImageButton imageButtonRight = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
		imageButtonRight.setSize(table.getWidth() * 0.1f, table.getHeight() * 0.1f);
		ActorUtil.placeActor(imageButtonRight, table.getWidth() - imageButtonRight.getWidth() * 1.2f, table.getHeight() - imageButtonRight.getHeight() * 1.2f);
		// No tutorial check on this side; the right arrow calls slideLeft, and the button is
		// registered for tutorial use below.
		imageButtonRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				viewSwitch.slideLeft();
			}
		});
		table.addActor(imageButtonRight);
        TutorialActor.DEPARTMENT_SELECT_RIGHT.register(imageButtonRight);
	}

	/**
	 * Every handled request type is parsed the same way, so start, cancel and finish replies are
	 * expected to carry the full mission list. Other request types are ignored.
	 */
	@Override
	public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
		if (requestType == NetworkConstants.RequestType.MISSIONS
				|| requestType == NetworkConstants.RequestType.MISSION_START
				|| requestType == NetworkConstants.RequestType.MISSION_CANCEL
				|| requestType == NetworkConstants.RequestType.MISSION_FINISH) {
			missionScreenData = JsonParser.parseMissions(json);
			build();
		}
	}

	/**
	 * Only fetches MISSIONS; the rebuild happens when response() gets the reply.
	 */
	@Override
	public void done() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.MISSIONS, this, true);
	}
}
