/*
 * Pairs a Screen class with the named values used to rebuild it, as one history entry; the map
 * reference is stored as passed, not copied.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import de.bralevik.feuerwehrspiel.screens.Screen;
import de.bralevik.feuerwehrspiel.util.ChainObjectMap;

public final class ScreenHistoryContainer {

    public final Class<? extends Screen> screenClass;
    public final ChainObjectMap<String, Object> rebuildValues;

    public ScreenHistoryContainer(Class<? extends Screen> screenClass, ChainObjectMap<String, Object> rebuildValues) {
        this.screenClass = screenClass;
        this.rebuildValues = rebuildValues;
    }
}
