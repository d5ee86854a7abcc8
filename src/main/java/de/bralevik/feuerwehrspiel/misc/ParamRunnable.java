/*
 * Declares a runnable variant that takes any number of untyped arguments.
 */
package de.bralevik.feuerwehrspiel.misc;

public interface ParamRunnable {
    void run(Object... obj);
}
