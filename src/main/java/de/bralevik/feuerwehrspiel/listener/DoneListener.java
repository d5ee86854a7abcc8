/*
 * Declares a single no-argument callback that fires when some work has finished.
 */
package de.bralevik.feuerwehrspiel.listener;

public interface DoneListener {
    void done();
}
