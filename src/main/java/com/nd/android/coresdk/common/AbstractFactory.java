package com.nd.android.coresdk.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A keyed pool of values (e.g. messages being sent, by local id).
 */
public abstract class AbstractFactory<K, V> {

    /**
     * A concurrent map holds no null keys or values, so the methods below turn null input into a
     * no-op or a null result.
     */
    protected final Map<K, V> mMap = new ConcurrentHashMap<K, V>();

    /** Puts the value under the key; true when it replaced a value kept there. */
    public boolean replace(K key, V value) {
        if (key == null || value == null) {
            return false;
        }
        return mMap.put(key, value) != null;
    }

    public V get(K key) {
        return key == null ? null : mMap.get(key);
    }

    public V remove(K key) {
        return key == null ? null : mMap.remove(key);
    }

    public void clear() {
        mMap.clear();
    }
}
