/*
 * Two values, REGISTER and COMPLETE, that select a DSGVO dialog mode.
 */
package de.bralevik.feuerwehrspiel.enums;

public enum DSGVODialogMode {
    REGISTER,
    COMPLETE
}
