/*
 * Three formatting choices: NONE, SHORT and SEPARATOR.
 */
package de.bralevik.feuerwehrspiel.enums;

public enum FormatOption {
    NONE,
    SHORT,
    /**
     * Thousandseparator
     */
    SEPARATOR,
}
