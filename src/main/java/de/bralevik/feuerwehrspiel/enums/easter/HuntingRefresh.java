package de.bralevik.feuerwehrspiel.enums.easter;

/**
 * Kinds of hunting updates that arrive over the socket. Sent as the second parameter of
 * Events.EASTER_HUNTING_UPDATE, the first parameter is the value of that update.
 */
public enum HuntingRefresh {
    INSTANCE,
    REFRESH,
    CHASED,
    REFILL,
    SMALL_COOLDOWN,
    MEDIUM_COOLDOWN,
    BIG_COOLDOWN,
}
