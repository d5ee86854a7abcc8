/*
 * Declares a callback that receives a changed value as an untyped Object.
 */
package de.bralevik.feuerwehrspiel.listener;

public interface ValueListener {
    void changed(Object value);
}
