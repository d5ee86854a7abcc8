package de.bralevik.feuerwehrspiel.offlinetutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.ActorNames;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.HTTPSteps;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.offlinetutorial.views.Kaschi;
import de.bralevik.feuerwehrspiel.screens.EmptyBackgroundScreen;
import de.bralevik.feuerwehrspiel.screens.FightScreen;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.MissionScreen;
import de.bralevik.feuerwehrspiel.screens.OperationRunningScreen;
import de.bralevik.feuerwehrspiel.screens.OperationStartScreen;
import de.bralevik.feuerwehrspiel.screens.Screen;
import de.bralevik.feuerwehrspiel.screens.ShopInventoryScreen;
import de.bralevik.feuerwehrspiel.screens.TechLabScreen;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;

public class OfflineTutorialController {

    public static String avatar;
    public static String[] currentRank;
    public static String[] nextRank;
    public static int currentEmblem;
    public static int nextEmblem;
    public static int job;
    public static int state;
    public static String username;

    private Kaschi currentKaschi;

    //HTTP step at tutorial start
    public HTTPSteps HTTPstep = HTTPSteps.PRE_MISSION;

    // KaschiStep step at tutorial start
    public KaschiSteps kaschiStep = KaschiSteps.WELCOME;

    // simple boolean to deactivate the tutorial and return to normal game immediately
    public boolean tutorialActive = false;

    // ID of the currently running mission
    public String runningMissionID = "";

    public String federalStateRank = "";

    // time (in seconds) when the last running mission will be ended
    public int runningMissionEndtime = 0;

    // time (in seconds) when the last running training lesson will be ended
    public int runningTrainingEndtime = 0;

    // time (in seconds) when the last running vehicle training will be ended
    public int runningVehicleEndtime = 0;

    // time (in seconds) when the open operation will be closed
    public int openOperationEndtime = 0;

    // time (in seconds) when the last running operation will be ended
    public int runningOperationEndtime = 0;

    // time (in seconds) when the last running operation started
    public int runningOperationStartTime = 0;

    // time (in seconds) when the last running deX drill will be ended
    public int runningDexDrillEndtime = 0;

    //premium currency
    public int premium = 25;
    //credits currency
    public int credits = 20000;

    //number of popups to show
    public int popupCount = 0;

    // honor, stamina and bravery indicate current values for the user
    public int honor = 100;
    public int stamina = 100;
    public int bravery = 100;

    //current valueCounter for the user
    public int xp = 0;
    //needed valueCounter to reach next rank
    public int xpToNextRank = 30;
    //needed valueCounter to reach next training
    public int xpToNextTraining = 10;
    //valueCounter in percent of current rank progress
    public int xpPercent = 0;

    //current game time in seconds
    public long time = 0;

    //current account data key in preferences storage
    private String currentAccountPrefKey = "";

    /**
     * Actors stored by name for later tutorial steps; forgetMemorized empties this map.
     */
    private ObjectMap<String, Actor> tutorialActors = new ObjectMap<>();

    // long running workflow actions takes a while to finish up, therefore we track a timer until the action is done/the vehicle/course is ready
    private int missionTimer = 0;
    private int trainingTimer = 0;
    private int vehicleTimer = 0;
    private int dexDrillTimer = 0;
    private int activeOperationTimer = 0;

    /**
     * Starts the tutorial from "pre mission" state
     */
    public void startPreMission (long startTime) {
        kaschiStep = KaschiSteps.PRE_MISSION_MENU;
        start(startTime);
    }

    /**
     * Starts the tutorial from "pre techlab" state
     */
    public void startPreTechlab (long startTime) {
        HTTPstep = HTTPSteps.PRE_VEHICLE;
        kaschiStep = KaschiSteps.PRE_TECHLAB;
        start(startTime);
    }

    /**
     * Starts the tutorial from "pre operation" state
     */
    public void startPreOperation (long startTime) {
        HTTPstep = HTTPSteps.PRE_OPERATION;
        kaschiStep = KaschiSteps.PRE_OPERATION;
        // Opens an operation window 900 seconds after the given start time. The int cast truncates
        // start times beyond the int range.
        openOperationEndtime = (int) startTime + 900;
        start(startTime);
    }

    /**
     * Starts the tutorial from "pre shop" state
     */
    public void startPreShop (long startTime) {
        HTTPstep = HTTPSteps.PRE_SHOP_ITEM_ONE;
        kaschiStep = KaschiSteps.PRE_SHOP;
        start(startTime);
    }

    /**
     * Starts the tutorial from "pre duell" state
     */
    public void startPreDuell (long startTime) {
        HTTPstep = HTTPSteps.PRE_FIGHT;
        kaschiStep = KaschiSteps.ENTER_DUELL;
        start(startTime);
    }

    public void start (long startTime) {
        // Set before the landing screen is created, so screen checks made while it is built
        // already see the tutorial as active.
        tutorialActive = true;
        time = startTime;

        // switch to landing screen to activate the tutorial
        currentAccountPrefKey = OverlayDataHandler.getInstance().getAccountDataPrefKey();
        new LandingScreen(currentAccountPrefKey);
        AjaxController.setIntervall(10F);
    }

    public void end () {
        // Restores the normal polling interval after start() lowered it to 10 during the tutorial.
        AjaxController.setIntervall(30F);

        // kill all remaining tutorial actions
        TutorialActor.freeAll();

        // back to normal game update loops
        Main.getGameInstance().tutorialEnded();

        // back to the landing screen with the premium spent during the tutorial
        new LandingScreen(currentAccountPrefKey,Math.max(0, 25 - premium));
    }

    //Getter and Setter

    public HTTPSteps getHTTPStep() {
        return HTTPstep;
    }

    public void setHTTPStep (HTTPSteps newHTTPStep) {
        HTTPstep = newHTTPStep;
    }

    public boolean isTutorialActive() {
        return tutorialActive;
    }

    public void setTutorialActive(boolean tutorialActive) {
        this.tutorialActive = tutorialActive;
    }

    public String getRunningMissionID() {
        return runningMissionID;
    }

    public void setRunningMissionID(String runningMissionID) {
        this.runningMissionID = runningMissionID;
    }

    public String getFederalStateRank() {
        return federalStateRank;
    }

    public void setFederalStateRank(String federalStateRank) {
        this.federalStateRank = federalStateRank;
    }

    public int getRunningMissionEndtime() {
        return runningMissionEndtime;
    }

    public void setRunningMissionEndtime(int runningMissionEndtime) {
        this.runningMissionEndtime = runningMissionEndtime;
    }

    public int getRunningTrainingEndtime() {
        return runningTrainingEndtime;
    }

    public void setRunningTrainingEndtime(int runningTrainingEndtime) {
        this.runningTrainingEndtime = runningTrainingEndtime;
    }

    public int getRunningVehicleEndtime() {
        return runningVehicleEndtime;
    }

    public void setRunningVehicleEndtime(int runningVehicleEndtime) {
        this.runningVehicleEndtime = runningVehicleEndtime;
    }

    public int getOpenOperationEndtime() {
        return openOperationEndtime;
    }

    public void setOpenOperationEndtime(int openOperationEndtime) {
        this.openOperationEndtime = openOperationEndtime;
    }

    public int getRunningOperationEndtime() {
        return runningOperationEndtime;
    }

    public void setRunningOperationEndtime(int runningOperationEndtime) {
        this.runningOperationEndtime = runningOperationEndtime;
    }

    public int getRunningOperationStartTime() {
        return runningOperationStartTime;
    }

    public void setRunningOperationStartTime(int runningOperationStartTime) {
        this.runningOperationStartTime = runningOperationStartTime;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getPopupCount() {
        return popupCount;
    }

    public void setPopupCount(int popupCount) {
        this.popupCount = popupCount;
    }

    public int getHonor() {
        return honor;
    }

    public void setHonor(int honor) {
        this.honor = honor;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getBravery() {
        return bravery;
    }

    public void setBravery(int bravery) {
        this.bravery = bravery;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getXpToNextRank() {
        return xpToNextRank;
    }

    public void setXpToNextRank(int xpToNextRank) {
        this.xpToNextRank = xpToNextRank;
    }

    public int getXpToNextTraining() {
        return xpToNextTraining;
    }

    public void setXpToNextTraining(int xpToNextTraining) {
        this.xpToNextTraining = xpToNextTraining;
    }

    public int getXpPercent() {
        return xpPercent;
    }

    public void setXpPercent(int xpPercent) {
        this.xpPercent = xpPercent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMissionTimer() {
        return missionTimer;
    }

    public void setMissionTimer(int missionTimer) {
        this.missionTimer = missionTimer;
    }

    public int getTrainingTimer() {
        return trainingTimer;
    }

    public void setTrainingTimer(int trainingTimer) {
        this.trainingTimer = trainingTimer;
    }

    public int getVehicleTimer() {
        return vehicleTimer;
    }

    public void setVehicleTimer(int vehicleTimer) {
        this.vehicleTimer = vehicleTimer;
    }

    public int getActiveOperationTimer() {
        return activeOperationTimer;
    }

    public void setActiveOperationTimer(int activeOperationTimer) {
        this.activeOperationTimer = activeOperationTimer;
    }

    public int getDexDrillTimer() {
        return dexDrillTimer;
    }

    public KaschiSteps getKaschiStep () {
        return kaschiStep;
    }

    public void setKaschiStep (KaschiSteps newKaschiStep) {
        kaschiStep = newKaschiStep;
    }

    /**
     * sets kaschi to the next step if not done yet (e.g. user has continued later after a game exit)
     **/
    public void goToStepIfNotDoneYet (KaschiSteps nextKaschiStep) {
        goToStepIfNotDoneYet(nextKaschiStep, false);
    }

    /**
     * sets kaschi to the next step if not done yet (e.g. user has continued later after a game exit)
     **/
    public void goToStepIfNotDoneYet (KaschiSteps nextKaschiStep, boolean showInstant) {
        // Only moves forward by declaration order, so a step resumed after a restart is never
        // rolled back to an earlier one. An equal or earlier target is ignored, and the Kaschi
        // overlay is not notified either.
        if (kaschiStep.ordinal() < nextKaschiStep.ordinal()) {
            kaschiStep = nextKaschiStep;

            // needed if the kaschiStep was set after kaschi was created
            if (showInstant){
                // With no Kaschi on screen the step still changes; the next Kaschi created picks
                // it up.
                if (currentKaschi != null)
                    currentKaschi.newStep(nextKaschiStep);
            }
        }
    }

    public void nextKaschiStep () {
        // At the last constant the step stays unchanged instead of wrapping or throwing.
        if (KaschiSteps.values().length > kaschiStep.ordinal()+1)
            kaschiStep = KaschiSteps.values()[kaschiStep.ordinal() + 1];
    }

    public void updateTimer () {
        // One call advances the simulated game clock by one second.
        time++;
        // Countdowns saturate at 0, so a value of 0 means finished or not running, and a stopped
        // timer never goes negative.
        missionTimer = Math.max(missionTimer-1, 0);
        trainingTimer = Math.max(trainingTimer - 1, 0);
        vehicleTimer = Math.max(vehicleTimer - 1, 0);
        activeOperationTimer = Math.max(activeOperationTimer - 1, 0);
        dexDrillTimer = Math.max(dexDrillTimer - 1, 0);

        // the open operation gets extended to 120 seconds from now once less than 60 seconds are left
        if (openOperationEndtime > 0 && openOperationEndtime - time < 60){
            openOperationEndtime = (int) time + 120;
        }

        // Each done method calls nextStep, so HTTPstep leaves the running state and the branch
        // fires only once. The state is updated before the screen's done() runs, so the screen
        // sees the new step.
        if (HTTPstep == HTTPSteps.MISSION_RUNNING && missionTimer == 0) {
            missionDone(false);
            if (Main.getGameInstance().getCurrentScreen() instanceof MissionScreen)
                ((MissionScreen)Main.getGameInstance().getCurrentScreen()).done();
        }

        // Course one and course two share trainingTimer; the HTTP step decides which one finishes.
        if (HTTPstep == HTTPSteps.COURSE_ONE_RUNNING && trainingTimer == 0) {
            courseOneDone(false);
            if (Main.getGameInstance().getCurrentScreen() instanceof MissionScreen)
                ((MissionScreen)Main.getGameInstance().getCurrentScreen()).done();
        }

        // Unlike the other checks, this one compares the end time with the game clock, not with a
        // countdown timer. It fires on the first tick after time passes the end time.
        if (HTTPstep == HTTPSteps.OPERATION_RUNNING && runningOperationEndtime < time) {
            operationDone(false);
            if (Main.getGameInstance().getCurrentScreen() instanceof OperationRunningScreen)
                ((OperationRunningScreen)Main.getGameInstance().getCurrentScreen()).done();
        }

        if (HTTPstep == HTTPSteps.COURSE_TWO_RUNNING && trainingTimer == 0) {
            courseTwoDone(false);
            if (Main.getGameInstance().getCurrentScreen() instanceof MissionScreen)
                ((MissionScreen)Main.getGameInstance().getCurrentScreen()).done();
        }

    }

    /** these "done" functions end the local timers, update the simulated resources and advance to the next HTTP step.
     *  If the action was finished with premium, one premium is deducted.
     */
    public void missionDone (boolean finishedWithPremium){
        runningMissionEndtime = 0;
        runningMissionID = "";
        missionTimer = 0;

        popupCount = 1;
        
        //xp values after the mission
        xp = 10;
        xpToNextTraining = 0;
        xpToNextRank = 20;
        xpPercent = 33;
        
        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();
    }

    public void courseOneDone(boolean finishedWithPremium){
        // end the local counter
        runningTrainingEndtime = 0;
        trainingTimer = 0;

        popupCount = 1;

        xpToNextTraining = 20;

        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();
    }

    public void vehicleDone(boolean finishedWithPremium){
        // Moves Kaschi to TECHLAB_LEAVE right away if a Kaschi is already showing. This happens
        // before nextStep changes the HTTP step.
        Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.TECHLAB_LEAVE, true);

        // end the local counter
        runningVehicleEndtime = 0;
        vehicleTimer = 0;

        // Reopens the operation window 900 seconds after the current game time, ready for the
        // PRE_OPERATION step.
        openOperationEndtime = (int) time + 900;

        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();
    }

    public void operationDone (boolean finishedWithPremium){
        // end the local counter
        runningOperationEndtime = 0;
        runningOperationStartTime = 0;

        // After the mission this gives 10 + 22 = 32 XP, which passes the 30 needed, so progress is
        // shown as complete at 100 percent.
        xp = xp + 22;
        xpToNextRank = 0;
        xpToNextTraining = 0;
        xpPercent = 100;

        credits = credits + 183;

        popupCount = 1;

        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();

        // Runs after nextStep so the refresh sees the step after OPERATION_RUNNING.
        AjaxController.getInstance().refresh();
    }

    public void courseTwoDone(boolean finishedWithPremium){
        // Moves Kaschi on at once, the same way vehicleDone does for the tech lab.
        Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_DEPARTMENT2, true);

        // end the local counter
        runningTrainingEndtime = 0;
        trainingTimer = 0;

        popupCount = 1;

        // Fixed values for the next rank after the operation filled the previous one; progress
        // restarts at 0 percent.
        xpToNextTraining = 318;
        xpToNextRank = 588;
        xpPercent = 0;

        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();
    }

    public void drillDone (boolean finishedWithPremium){
        runningDexDrillEndtime = 0;
        dexDrillTimer = 0;

        popupCount = 1;

        if (finishedWithPremium)
            premium--;

        // advance to the next HTTP step
        nextStep();
    }

    public void nextStep () {
        // Advances to the next HTTPSteps constant by declaration order, so reordering the enum
        // changes the tutorial flow. Unlike nextKaschiStep, there is no upper bound check: at the
        // last constant the index runs past values() and throws ArrayIndexOutOfBoundsException.
        HTTPstep = HTTPSteps.values()[HTTPstep.ordinal() + 1];
    }

    /**
     * returns true for screen the current tutorial state expects
     */
    public boolean IsAllowedScreen (Screen newScreen) {
        // calculate if user is allowed/expected to move to a specific screen
        if (tutorialActive && !(newScreen instanceof MainMenuScreen) && !(newScreen instanceof EmptyBackgroundScreen)) {
            // Any HTTP step not listed below, such as the drill steps, blocks every other screen.
            boolean allowed = false;

            switch (HTTPstep) {
                case PRE_MISSION:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case MISSION_RUNNING:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case PRE_COURSE_ONE:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case COURSE_ONE_RUNNING:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case PRE_VEHICLE:
                    if (newScreen instanceof TechLabScreen)
                        allowed = true;
                    break;
                case VEHICLE_RUNNING:
                    if (newScreen instanceof TechLabScreen)
                        allowed = true;
                    break;
                case PRE_OPERATION:
                    if (newScreen instanceof OperationStartScreen)
                        allowed = true;
                    break;
                case OPERATION_RUNNING:
                    if (newScreen instanceof OperationRunningScreen)
                        allowed = true;
                    break;
                case PRE_COURSE_TWO:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case COURSE_TWO_RUNNING:
                    if (newScreen instanceof MissionScreen)
                        allowed = true;
                    break;
                case PRE_SHOP_ITEM_ONE:
                    if (newScreen instanceof ShopInventoryScreen)
                        allowed = true;
                    break;
                case PRE_SHOP_REFRESH:
                    if (newScreen instanceof ShopInventoryScreen)
                        allowed = true;
                    break;
                case PRE_SHOP_ITEM_TWO:
                    if (newScreen instanceof ShopInventoryScreen)
                        allowed = true;
                    break;
                case PRE_FIGHT:
                    if (newScreen instanceof FightScreen)
                        allowed = true;
                    break;
            }

            LogControl.log("allowed", allowed);

            // A refused screen change also shows the follow hint, so calling this check has a
            // visible side effect.
            if (!allowed) {
                followPlease();
            }

            return allowed;
        }
        return true;
    }

    /**
     * asks the user to follow Kaschi, or shows a message if no Kaschi is present
     */
    public void followPlease () {

        // Falls back to a plain dialog when no Kaschi overlay exists.
        if (currentKaschi != null)
            currentKaschi.followPlease();
        else
            new MessageDialog("Bitte folge den Anweisungen von Kaschi!");
    }

    /** local method to save an actor which will be needed later in the process. */
    public void memorize(ActorNames key, Actor value) {
        // Keyed by the enum name; memorizing again under the same key replaces the earlier actor.
        tutorialActors.put(key.name(), value);
    }

    /** returns the actor which was saved earlier in the process. */
    public Actor getMemorized(ActorNames key) {
        return tutorialActors.get(key.name());
    }

    /** clears all local stored actors */
    public void forgetMemorized () {
        tutorialActors.clear();
    }

    public Kaschi getCurrentKaschi() {
        return currentKaschi;
    }

    public void setCurrentKaschi (Kaschi newKaschi) {
        // The previous overlay is taken off its stage first, so only one Kaschi is shown at a
        // time. Passing null just removes the current one.
        if (currentKaschi != null)
            currentKaschi.remove();
        this.currentKaschi = newKaschi;
    }

    public void checkIfKaschiNeeded (Stage activeStage, ActorUtil.Align mainAlignment, ActorUtil.Align avoidanceAlignment, KaschiSteps... possibleSteps) {
        // With no possible steps given, or none matching the current Kaschi step, nothing is
        // added.
        boolean requiredForCurrentStep = false;
        for (KaschiSteps possibleStep : possibleSteps)
            if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == possibleStep) {
               requiredForCurrentStep = true;
               break;
            }

        if (!requiredForCurrentStep)
            return;

        // expected state of the tutorial, we need a kaschi to lead the way
        Kaschi kaschi = new Kaschi(Main.getGameInstance().getOfflineTutorialController().getKaschiStep(), activeStage);
        kaschi.setKaschiAlign(mainAlignment, avoidanceAlignment);
        // Sized to the full stage, so the overlay sits above every other actor area.
        kaschi.setSize(activeStage.getWidth(),activeStage.getHeight()); // overlay covers the whole stage
        activeStage.addActor(kaschi);
    }

}
