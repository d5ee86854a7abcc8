/*
 * Lifecycle contract for an asset: fetch it, load or queue it, drop its cache, unload it.
 */
package de.bralevik.feuerwehrspiel.assets;

public interface Asset<T> {

    T getAsset();

    void loadAsset(boolean queue);

    void releaseCache();

    void unload();
}
