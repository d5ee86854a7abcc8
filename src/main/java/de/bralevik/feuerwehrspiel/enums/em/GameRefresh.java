package de.bralevik.feuerwehrspiel.enums.em;

/**
 * Kinds of EM game updates that arrive over the socket. Sent as the second parameter of
 * Events.EM_GAME_UPDATE, the first parameter is the value of that update.
 */
public enum GameRefresh {
    INSTANCE,
    REFRESH,
    WATER,
    EXTINGUISHED,
}
