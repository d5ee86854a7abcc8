/*
 * Declares an options data type that holds no fields or methods.
 */
package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

public class GeneralOptionsData {
}
