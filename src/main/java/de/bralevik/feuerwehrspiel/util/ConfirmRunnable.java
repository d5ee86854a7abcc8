/*
 * A Runnable that also takes a URL string through addToUrl.
 */
package de.bralevik.feuerwehrspiel.util;

public interface ConfirmRunnable extends Runnable {

    void addToUrl(String url);

}
