/*
 * Lists the tutorial's main steps in order, each pairing a boolean flag with the KaschiSubSteps
 * constants shown during it. The single constructor stores both as given, and the two accessors
 * hand them back; what the flag does is decided by code that reads directToNextStep, not here.
 * Each sub-step named below appears under only one step.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.steps;

public enum KaschiSteps {

    /**
     * Declaration order is the order that values() and ordinal() report, so inserting or moving a
     * constant shifts the ordinal of every later one.
     */
    WELCOME(true, KaschiSubSteps.WELCOME_1, KaschiSubSteps.WELCOME_2, KaschiSubSteps.WELCOME_3),
    PRE_MISSION_MENU(false, KaschiSubSteps.PRE_MISSION_1, KaschiSubSteps.PRE_MISSION_2),
    PRE_MISSION_SELECT(true, KaschiSubSteps.PRE_MISSION_SELECT_1, KaschiSubSteps.PRE_MISSION_SELECT_2),
    PRE_MISSION_START(true, KaschiSubSteps.PRE_MISSION_START_1),
    MISSION_RUNNING(true, KaschiSubSteps.MISSION_RUNNING_1),
    PRE_COURSE1_START(true, KaschiSubSteps.PRE_COURSE1_START_1, KaschiSubSteps.PRE_COURSE1_START_2, KaschiSubSteps.PRE_COURSE1_START_3),
    COURSE1_RUNNING(true, KaschiSubSteps.COURSE1_RUNNING_1),
    LEAVE_DEPARTMENT(true, KaschiSubSteps.LEAVE_DEPARTMENT_1, KaschiSubSteps.LEAVE_DEPARTMENT_2, KaschiSubSteps.LEAVE_DEPARTMENT_3, KaschiSubSteps.LEAVE_DEPARTMENT_4),
    PRE_TECHLAB(true, KaschiSubSteps.PRE_TECHLAB_1, KaschiSubSteps.PRE_TECHLAB_2),
    TECHLAB_ENTER(false, KaschiSubSteps.TECHLAB_ENTER_1),
    TECHLAB_PRE_ORDER_START(true, KaschiSubSteps.TECHLAB_PRE_ORDER1, KaschiSubSteps.TECHLAB_PRE_ORDER2, KaschiSubSteps.TECHLAB_PRE_ORDER3, KaschiSubSteps.TECHLAB_PRE_ORDER4),
    TECHLAB_ORDER_RUNNING(false, KaschiSubSteps.TECHLAB_ORDER_RUNNING),
    TECHLAB_ORDER_DONE(false, KaschiSubSteps.TECHLAB_ORDER_DONE_1),
    TECHLAB_LEAVE(false, KaschiSubSteps.TECHLAB_LEAVE_1, KaschiSubSteps.TECHLAB_LEAVE_2),
    PRE_OPERATION(false, KaschiSubSteps.PRE_OPERATION_1, KaschiSubSteps.PRE_OPERATION_2),
    OPERATION_START(false, KaschiSubSteps.OPERATION_START_1, KaschiSubSteps.OPERATION_START_2, KaschiSubSteps.OPERATION_START_3, KaschiSubSteps.OPERATION_START_4, KaschiSubSteps.OPERATION_START_5, KaschiSubSteps.OPERATION_START_6),
    OPERATION_RUNNING(false, KaschiSubSteps.OPERATION_RUNNING_1, KaschiSubSteps.OPERATION_RUNNING_2),
    OPERATION_FINISH(false, KaschiSubSteps.OPERATION_FINISH_1, KaschiSubSteps.OPERATION_FINISH_2),
    PRE_COURSE2(false, KaschiSubSteps.PRE_COURSE2_START_1, KaschiSubSteps.PRE_COURSE2_START_2, KaschiSubSteps.PRE_COURSE2_START_3, KaschiSubSteps.PRE_COURSE2_START_4),
    COURSE2_START(false, KaschiSubSteps.COURSE2_START_1),
    COURSE2_RUNNING(false, KaschiSubSteps.COURSE2_RUNNING_1),
    LEAVE_DEPARTMENT2(false, KaschiSubSteps.LEAVE_DEPARTMENT2_1, KaschiSubSteps.LEAVE_DEPARTMENT2_2, KaschiSubSteps.LEAVE_DEPARTMENT2_3, KaschiSubSteps.LEAVE_DEPARTMENT2_4),
    PRE_SHOP(false, KaschiSubSteps.PRE_SHOP_1),
    PRE_BUY(false, KaschiSubSteps.PRE_BUY_1, KaschiSubSteps.PRE_BUY_2, KaschiSubSteps.PRE_BUY_3, KaschiSubSteps.PRE_BUY_4),
    PRE_REFRESH(false, KaschiSubSteps.PRE_REFRESH_1, KaschiSubSteps.PRE_REFRESH_2, KaschiSubSteps.PRE_REFRESH_3),
    PRE_BUY2(false, KaschiSubSteps.PRE_BUY2_1, KaschiSubSteps.PRE_BUY2_2, KaschiSubSteps.PRE_BUY2_3),
    LEAVE_SHOP(false, KaschiSubSteps.LEAVE_SHOP_1, KaschiSubSteps.LEAVE_SHOP_2),
    ENTER_DUELL(false, KaschiSubSteps.ENTER_DUELL_1),
    DUELL_CHOOSE(false, KaschiSubSteps.DUELL_CHOOSE_1, KaschiSubSteps.DUELL_CHOOSE_2),
    DUELL_WATCH(false, KaschiSubSteps.DUELL_WATCH_1),
    DUELL_WON(false, KaschiSubSteps.DUELL_WON_1, KaschiSubSteps.DUELL_WON_2, KaschiSubSteps.DUELL_WON_3),
    LAST_WORDS(true, KaschiSubSteps.LAST_WORDS_1, KaschiSubSteps.LAST_WORDS_2, KaschiSubSteps.LAST_WORDS_3),
    /**
     * END passes no sub-steps, so its varargs array is empty rather than null and getSubSteps
     * returns a zero-length array for it.
     */
    END(false);

    /**
     * True for WELCOME, for PRE_MISSION_SELECT through PRE_TECHLAB, for TECHLAB_PRE_ORDER_START
     * and for LAST_WORDS; every other step, including PRE_MISSION_MENU and END, has false.
     */
    private boolean directToNextStep;
    private KaschiSubSteps[] subSteps;

    KaschiSteps(boolean directToNextStep, KaschiSubSteps... subSteps) {
        this.directToNextStep = directToNextStep;
        this.subSteps = subSteps;
    }

    public boolean directToNextStep() {
        return directToNextStep;
    }

    /**
     * Returns the stored array itself, not a copy, in the order the sub-steps are listed in the
     * constant above.
     */
    public KaschiSubSteps[] getSubSteps() {
        return subSteps;
    }
}
