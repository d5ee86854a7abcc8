/*
 * Names fifteen tutorial stages, from before a mission to after a fight, as bare constants without
 * fields or methods.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.steps;

public enum HTTPSteps {
    PRE_MISSION,
    MISSION_RUNNING,
    PRE_COURSE_ONE,
    COURSE_ONE_RUNNING,
    PRE_VEHICLE,
    VEHICLE_RUNNING,
    PRE_OPERATION,
    OPERATION_RUNNING,
    PRE_COURSE_TWO,
    COURSE_TWO_RUNNING,
    PRE_SHOP_ITEM_ONE,
    PRE_SHOP_REFRESH,
    PRE_SHOP_ITEM_TWO,
    PRE_FIGHT,
    POST_FIGHT


}
