/*
 * Shows one main-menu entry as a framed button that opens the screen or menu view tied to its icon
 * type, with a countdown and a task-count badge. The overridden setSize builds the child actors,
 * the click handling, the refresh loop and the tutorial registration, so the type and the inactive
 * flag must be set before it runs. Both overlays read their values from the icon type, once at
 * build time, every five seconds, and whenever the countdown reports that it has finished.
 */
package de.bralevik.feuerwehrspiel.ui.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.MainMenuIconType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.HTTPSteps;
import de.bralevik.feuerwehrspiel.screens.AchievementScreen;
import de.bralevik.feuerwehrspiel.screens.AideScreen;
import de.bralevik.feuerwehrspiel.screens.DrillScreen;
import de.bralevik.feuerwehrspiel.screens.DutyScreen;
import de.bralevik.feuerwehrspiel.screens.FightScreen;
import de.bralevik.feuerwehrspiel.screens.FriendsScreen;
import de.bralevik.feuerwehrspiel.screens.HospitalScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.MessageOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.MissionScreen;
import de.bralevik.feuerwehrspiel.screens.PremiumShopScreen;
import de.bralevik.feuerwehrspiel.screens.RankingScreen;
import de.bralevik.feuerwehrspiel.screens.SchoolScreen;
import de.bralevik.feuerwehrspiel.screens.ShopInventoryScreen;
import de.bralevik.feuerwehrspiel.screens.SpecialBuildingOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.StatisticsScreen;
import de.bralevik.feuerwehrspiel.screens.TeamArenaScreen;
import de.bralevik.feuerwehrspiel.screens.TeamBuildingScreen;
import de.bralevik.feuerwehrspiel.screens.TeamHeadquarterScreen;
import de.bralevik.feuerwehrspiel.screens.TeamMedalChangeScreen;
import de.bralevik.feuerwehrspiel.screens.TeamSpecializationScreen;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.screens.XmasMarketScreen;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.MainMenuIconIndex;
import de.bralevik.feuerwehrspiel.ui.MainMenuIconTimer;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * Implements DoneListener so that the countdown it owns can call back here when it ends.
 */
public class MainMenuIcon extends FrameButton implements DoneListener {
	private MainMenuIconIndex index;
	private MainMenuIconTimer taskCountDown;
	/**
	 * Read only inside setSize, so it takes effect only if setInactive was called before sizing.
	 */
	private boolean inactive = false;
	private MainMenuIconType iconType;
	private MainMenuScreen parentScreen;
	
	/**
	 * Leaves parentScreen null, so with this constructor a SINGLE or TEAM icon does nothing when
	 * clicked.
	 */
	public MainMenuIcon(MainMenuIconType iconType) {
		super(FrameType.BUTTONSTYLE, iconType.getIconAsset().getAsRegion());
		this.iconType=iconType;
	}
	
	/**
	 * Keeps the menu screen because the SINGLE and TEAM icons switch that screen's view instead of
	 * opening a new screen.
	 */
	public MainMenuIcon(MainMenuIconType iconType, MainMenuScreen screen) {
		super(FrameType.MAINMENUSWITCH, iconType.getIconAsset().getAsRegion());
		this.iconType=iconType;
		this.parentScreen = screen;
	}
	
	/**
	 * Returns this so that it can be chained after the constructor and before setSize.
	 */
	public MainMenuIcon setInactive() {
		inactive = true;
		return this;
	}
	
	@Override
	public void setSize(float width, float height) {		
		// Runs first so that the child sizes in addTaskInformation are computed from the new width
		// and height.
		super.setSize(width, height);
		
		// Every call to setSize adds another timer, badge, click listener and refresh loop, so the
		// icon is meant to be sized only once.
		addTaskInformation();
		
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				chooseAction();
			}
		});

		// Timer und Aufgabenanzahl alle 5 Sekunden aktualisieren
		addAction(Actions.forever(Actions.sequence(Actions.delay(5f), new Action() {
			@Override
			public boolean act(float delta) {
				checkTasks();
				return true;
			}
		})));
		
		if (inactive) {
			inactive();
		}
		
		// Only these four types register as tutorial targets. The other types register nothing.
		if (iconType == MainMenuIconType.DEPARTMENT) {
			TutorialActor.MAINMENU_DEPARTMENT.register(this);
		}
		if (iconType == MainMenuIconType.LAB) {
			TutorialActor.MAINMENU_TECHLAB.register(this);
		}
		if (iconType == MainMenuIconType.INVENTORY) {
			TutorialActor.MAINMENU_SHOP.register(this);
		}
		if (iconType == MainMenuIconType.DUEL) {
			TutorialActor.MAINMENU_DUELL.register(this);
		}
	}
	
	private void addTaskInformation() {
		taskCountDown = new MainMenuIconTimer();
		// On a 100 by 100 icon the timer is 100 by 25 and is centered with an offset of minus 5,
		// which is 0.2 of its height.
		taskCountDown.setSize(getWidth() * 1, getHeight() * 0.25f);
		ActorUtil.placeActor(taskCountDown, this, ActorUtil.Align.CENTER, -taskCountDown.getHeight() * 0.2f);
		taskCountDown.addFinishListener(this);
		addActor(taskCountDown);
		
		index = new MainMenuIconIndex();
		index.setSize(getWidth() * 0.325f, getHeight() * 0.325f);
		// On a 100 by 100 icon the badge is 32.5 wide and sits at x = y = 74, so it overhangs the
		// top-right corner by 6.5.
		index.setPosition(getWidth() - index.getWidth() * 0.8f, getHeight() - index.getHeight() * 0.8f);
		addActor(index);
		
		// Fills both overlays at once so they are not empty until the first five-second tick.
		checkTasks();
	}

	private void checkTasks() {
		checkTimer();
		checkAmount();
	}
	
	private void checkTimer() {
		taskCountDown.setSeconds(iconType.getShortestRunningTimer());
	}

	private void checkAmount() {
		index.update(iconType.getTaskAmount());
	}
	
	@Override
	public void done() {
		checkTasks();
	}
	
	/**
	 * Most cases construct the target screen and keep no reference to it.
	 */
	private void chooseAction() {
		switch(iconType) {
		case ACHIEVEMENTS:
			new AchievementScreen();
			break;
		case AIDE:
			new AideScreen();
			break;
		case DEPARTMENT:
			new MissionScreen();
			break;
		case DRILL:
			new DrillScreen();
			break;
		case DUEL:
			new FightScreen();
			break;
		case DUTY:
			new DutyScreen();
			break;
		case FRIENDS:
			new FriendsScreen();
			break;
		case HOSPITAL:
			new HospitalScreen();
			break;
		case INVENTORY:
			// Opens page 0 while the tutorial is active and its step is neither PRE_SHOP_ITEM_ONE
			// nor PRE_FIGHT. In every other case it opens page 1.
			if (Main.getGameInstance().tutorialActive()
					&& Main.getGameInstance().getOfflineTutorialController()
							.getHTTPStep() != HTTPSteps.PRE_SHOP_ITEM_ONE
							&& Main.getGameInstance().getOfflineTutorialController()
									.getHTTPStep() != HTTPSteps.PRE_FIGHT)
				new ShopInventoryScreen(0);
			else {
				new ShopInventoryScreen(1);
			}
			break;
		case LAB:
			new TechLabScreen();
			break;
		case MAIL:
			new MessageOverviewScreen();
			break;
		case PREMIUMSHOP:
			new PremiumShopScreen();
			break;
		case RANKING:
			new RankingScreen();
			break;
		case SCHOOL:
			new SchoolScreen();
			break;
		case SINGLE:
			// The null check covers icons built without a parent screen.
			if (parentScreen != null)
				parentScreen.changeToSingle();
			break;
		case STATISTICS:
			new StatisticsScreen();
			break;
		case TEAM:
			if (parentScreen != null)
				parentScreen.changeToTeam();
			break;
		case TEAM_CENTER:
			new TeamHeadquarterScreen();
			break;
		case TEAM_FIGHT:
			new TeamArenaScreen();
			break;
		case TEAM_BUILDING:
			new TeamBuildingScreen();
			break;
		case TEAM_CHANGE:
			new TeamMedalChangeScreen();
			break;
		case TEAM_TRAINING:
			new TeamSpecializationScreen();
			break;
		case TEAM_XMAS_WATER:
			new XmasMarketScreen();
			break;
		// As the last case it needs no break. A type with no case leaves the switch without any
		// action.
		case SPECIAL_BUILDINGS: 
			new SpecialBuildingOverviewScreen();
		}
	}

}
