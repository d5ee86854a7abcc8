package de.bralevik.feuerwehrspiel.enums;

/**
 * The states a garage slot can be shown in. The _TEAM variants are the same states for team
 * vehicle slots.
 */
public enum RemisenSlotType {
    VEHICLE,
    OWNED_BUT_EMPTY,
    OWNED_BUT_EMPTY_TEAM,
    FREE_CLOSED,
    FREE_CLOSED_TEAM,
    PREMIUM_AVAILABLE,
    PREMIUM_UNAVAILABLE,
}
