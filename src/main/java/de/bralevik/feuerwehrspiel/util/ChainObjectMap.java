package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.ObjectMap;

public final class ChainObjectMap<K, V> extends ObjectMap<K, V> {

    public ChainObjectMap() {
    }

    /**
     * Creates a new map with the specified initial capacity. This map will hold initialCapacity items
     * before growing the backing table.
     *
     * @param initialCapacity If not a power of two, it is increased to the next nearest power of two.
     */
    public ChainObjectMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Returns this, so puts can be chained, e.g. map.putChain(a, 1).putChain(b, 2).
     */
    public ChainObjectMap<K, V> putChain(K key, V value) {
        put(key, value);
        return this;
    }

}
