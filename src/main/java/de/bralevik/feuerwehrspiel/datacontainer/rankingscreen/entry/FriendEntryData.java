package de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry;

/**
 * a dummy class
 * to get values for the rank details use {@link UserEntryData}
 */
public class FriendEntryData extends UserEntryData {

}
