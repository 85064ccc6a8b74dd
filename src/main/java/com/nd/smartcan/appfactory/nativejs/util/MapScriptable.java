package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of named values handed between native code, components and JS (event parameters, page
 * results, data provider answers).
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public MapScriptable() {
        super();
    }

    /**
     * Copies the entries once; the copy and the source change independently, but values are
     * shared.
     */
    public MapScriptable(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
