/*
 * Declares a per-frame callback that receives the elapsed time and returns a flag.
 */
package de.bralevik.feuerwehrspiel.listener;

public interface DeltaListener {
    boolean update(float delta);

    boolean tempReceiver();
}
