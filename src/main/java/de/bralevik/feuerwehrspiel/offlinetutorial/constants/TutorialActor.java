/*
 * Each constant stands for one on-screen actor the tutorial can point at, and carries a table of
 * StepData saying in which sub-steps that actor is highlighted, clickable, or both. Screens hand
 * over the live actor through register, and the controller broadcasts every new sub-step through
 * newTutorialStepForAll. Either call runs check, which attaches or removes a click listener that
 * moves the current tutorial forward or back, and a one-shot Action that creates a TutorialFinger
 * on the next stage update. Because enum constants are singletons, this per-actor state is global
 * and persists until free or freeAll clears it.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.constants;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.offlinetutorial.container.StepData;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSubSteps;
import de.bralevik.feuerwehrspiel.offlinetutorial.views.TutorialFinger;
import de.bralevik.feuerwehrspiel.ui.operationscreen.VehicleRequirementView;

public enum TutorialActor {
    MAINMENU_DEPARTMENT(new StepData(KaschiSubSteps.PRE_MISSION_2, true), new StepData(KaschiSubSteps.PRE_COURSE2_START_4, true)),
    DEPARTMENT_SELECT_RIGHT(new StepData(KaschiSubSteps.PRE_MISSION_SELECT_2, true, true, true)),
    DEPARTMENT_START(new StepData(KaschiSubSteps.PRE_MISSION_START_1, true)),
    DEPARTMENT_PREMIUM(new StepData(KaschiSubSteps.MISSION_RUNNING_1, true)),
    /**
     * One actor may serve several sub-steps. Here each listed sub-step both highlights and
     * advances on click.
     */
    REWARD_OKAY(new StepData(KaschiSubSteps.PRE_COURSE1_START_1, true, true, true), new StepData(KaschiSubSteps.PRE_COURSE2_START_1, true, true, true), new StepData(KaschiSubSteps.DUELL_WON_2, true, true, true)),
    COURSE_START(new StepData(KaschiSubSteps.PRE_COURSE1_START_3, true), new StepData(KaschiSubSteps.COURSE2_START_1, true)),
    COURSE_PREMIUM(new StepData(KaschiSubSteps.COURSE1_RUNNING_1, true), new StepData(KaschiSubSteps.COURSE2_RUNNING_1, true)),
    INFO_OKAY(new StepData(KaschiSubSteps.LEAVE_DEPARTMENT_2, true, true, true)),
    OVERLAY_HOME(new StepData(KaschiSubSteps.LEAVE_DEPARTMENT_4, true), new StepData(KaschiSubSteps.TECHLAB_LEAVE_2, true), new StepData(KaschiSubSteps.LEAVE_DEPARTMENT2_4, true), new StepData(KaschiSubSteps.LEAVE_SHOP_2, true), new StepData(KaschiSubSteps.DUELL_WON_3, true)),
    MAINMENU_TECHLAB(new StepData(KaschiSubSteps.TECHLAB_ENTER_1, true)),
    /**
     * Trigger without next: a click on this tab calls prevStep instead of nextStep, and no finger
     * is shown.
     */
    TECHLAB_TAB_OWN(new StepData(KaschiSubSteps.TECHLAB_PRE_ORDER4, false, true, false)),
    TECHLAB_TAB_FIRE(new StepData(KaschiSubSteps.TECHLAB_PRE_ORDER3, true, true, true)),
    TECHLAB_TAB_ALL(new StepData(KaschiSubSteps.TECHLAB_PRE_ORDER3, false, true, true)),
    /**
     * With no StepData, check never finds a match, so this actor always ends up with neither
     * highlight nor click.
     */
    TECHLAB_TAB_ORDER(),
    TECHLAB_ORDER_START(new StepData(KaschiSubSteps.TECHLAB_PRE_ORDER4, true, true, true)),
    TECHLAB_ORDER_PREMIUM(new StepData(KaschiSubSteps.TECHLAB_ORDER_RUNNING, true)),
    TECHLAB_ORDER_FINISH(new StepData(KaschiSubSteps.TECHLAB_ORDER_RUNNING, true), new StepData(KaschiSubSteps.TECHLAB_ORDER_DONE_1, true)),
    OPERATION_OPEN(new StepData(KaschiSubSteps.PRE_OPERATION_2, true)),
    /**
     * The leading float fills toScaleTo; constants without it keep the 0.9 default.
     */
    OPERATION_SLOT(.96f, new StepData(KaschiSubSteps.OPERATION_START_3, true, true, true)),
    OPERATION_VEHICLE(.94f, new StepData(KaschiSubSteps.OPERATION_START_4, true, true, true)),
    OPERATION_VEHICLE_OKAY(new StepData(KaschiSubSteps.OPERATION_START_5, true, true, true)),
    OPERATION_START(new StepData(KaschiSubSteps.OPERATION_START_6, true)),
    OPERATION_RUNNING(new StepData(KaschiSubSteps.OPERATION_RUNNING_2, true)),
    OPERATION_FINISH(new StepData(KaschiSubSteps.OPERATION_FINISH_2, true)),
    LEVEL_UP_OKAY(new StepData(KaschiSubSteps.LEAVE_DEPARTMENT2_2, true, true, true)),
    MAINMENU_SHOP(new StepData(KaschiSubSteps.PRE_SHOP_1, true)),
    INVENTORY_TAB_SHOP(new StepData(KaschiSubSteps.PRE_BUY_1, true, true, true)),
    INVENTORY_ITEM(new StepData(KaschiSubSteps.PRE_BUY_2, true, true, true), new StepData(KaschiSubSteps.PRE_BUY2_2, true, true, true)),
    INVENTORY_BUY_AND_USE(new StepData(KaschiSubSteps.PRE_BUY_4, true), new StepData(KaschiSubSteps.PRE_BUY2_3, true)),
    INVENTORY_REFRESH(new StepData(KaschiSubSteps.PRE_REFRESH_3, true)),
    MAINMENU_DUELL(new StepData(KaschiSubSteps.ENTER_DUELL_1, true)),
    DUELL_FIGHT(new StepData(KaschiSubSteps.DUELL_CHOOSE_2, true)),
    DUELL_DONE(new StepData(KaschiSubSteps.DUELL_WATCH_1, true));

    /**
     * Mutable per-constant state shared by every screen that registers an actor under this
     * constant.
     */
    private TutorialFinger finger;
    private Action highlight;
    private ClickListener click;
    private Actor currentActor;
    private Stage targetStage;
    private KaschiSubSteps currentSubStep;

    private float toScaleTo = .9f;
    private StepData[] steps;

    TutorialActor(final StepData... stepDatas) {
        steps = stepDatas;
    }

    TutorialActor(float toScaleTo, final StepData... stepDatas) {
        this.toScaleTo = toScaleTo;
        steps = stepDatas;
    }

    //region "static control"

    public static void freeAll() {
        // Clears actor and stage references on every constant, but keeps each currentSubStep.
        TutorialActor[] arr = TutorialActor.values();
        for (TutorialActor tA : arr) {
            tA.free();
        }
    }

    public static void newTutorialStepForAll(KaschiSubSteps step, Stage stage) {
        // Every constant gets the step, and those without a matching StepData drop their click and
        // finger in check.
        TutorialActor[] arr = TutorialActor.values();
        for (TutorialActor tA : arr) {
            tA.newTutorialStep(step, stage);
        }
    }

    //endregion

    //region "actor control"

    public void free() {
        // The listener is removed while currentActor is still set, because removeClick detaches it
        // from that actor.
        removeClick();
        removeHighlight();
        currentActor = null;
        targetStage = null;
    }

    public void newTutorialStep(KaschiSubSteps toSet, Stage stage) {
        currentSubStep = toSet;
        targetStage = stage;
        check();
    }

    public void register(Actor registeredActor) {
        // Outside the tutorial the actor is not stored, so a constant can keep pointing at an
        // older actor.
        if (Main.getGameInstance().tutorialActive()) {
            //actor switched -> removing old tutorial stuff
            removeClick();
            if (finger != null) {
                finger.end();
                finger = null;
            }
            currentActor = registeredActor;
            check();
        }
    }

    public void check() {
        // Both inputs arrive separately, from register and from newTutorialStep, so whichever
        // comes last performs the setup.
        if (currentActor == null || currentSubStep == null) {
            //skipping
            return;
        }
        StepData startData = null;
        // The first StepData for the sub-step wins, so a duplicate entry for the same sub-step is
        // ignored.
        for (StepData step : steps) {
            if (step.getStep() == currentSubStep) {
                startData = step;
                break;
            }
        }
        if (startData != null) {
            if (startData.isTrigger()) {
                addClick(startData.isNext());
            } else {
                removeClick();
            }
            if (startData.isHighlight()) {
                addHighlight();
            } else {
                removeHighlight();
            }
        } else {
            removeHighlight();
            removeClick();
        }
    }

    private void log(String message, Object obj) {
        if (currentActor instanceof VehicleRequirementView) {
            LogControl.log(message, obj);
        }
    }

    //endregion

    //region "click-highlighting control"

    private void addClick(final boolean isNext) {
        // check can run many times for one actor, so the old listener is dropped first to avoid
        // stacking clicks.
        removeClick();
        this.currentActor.addListener(click = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // isNext is captured at attach time, while the tutorial object is looked up at
                // click time.
                if (isNext) {
                    Main.getGameInstance().getOfflineTutorialController().getCurrentKaschi().nextStep();
                } else {
                    Main.getGameInstance().getOfflineTutorialController().getCurrentKaschi().prevStep();
                }
            }
        });
    }

    private void removeClick() {
        if (click != null && currentActor != null) {
            currentActor.removeListener(click);
            click = null;
        }
    }

    private void addHighlight() {
        // The finger is not built here but on the actor's next act pass, i.e. one stage update
        // later.
        this.currentActor.addAction(highlight = new Action() {
            @Override
            public boolean act(float delta) {
                // Only the most recently armed action may act. Once removeHighlight or a newer
                // addHighlight has replaced or cleared the field, a stale action does nothing.
                if (highlight == this) {
                    if (finger != null) {
                        finger.end();
                    }
                    finger = new TutorialFinger(currentActor, targetStage);
                    highlight = null;
                }
                // Returning true removes the action after one run, so each addHighlight yields at
                // most one finger.
                return true;
            }
        });
    }

    private void removeHighlight() {
        // Nulling the field disarms a pending highlight action without detaching it, and the
        // action then removes itself harmlessly.
        highlight = null;
        if (finger != null) {
            finger.end();
            finger = null;
        }
    }

    //endregion
}
