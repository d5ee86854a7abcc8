/*
 * Declares a single callback that asks the implementer to reload.
 */
package de.bralevik.feuerwehrspiel.listener;

public interface ReloadListener {
    void reload();
}
