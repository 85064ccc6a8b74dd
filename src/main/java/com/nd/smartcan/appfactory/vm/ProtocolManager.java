/*
 * Keeps the page protocol handlers by name, in the order they were registered; registering a name
 * again replaces its handler. onDestroy releases every handler and then empties the map, so
 * lookups return null until protocols are registered again.
 */
package com.nd.smartcan.appfactory.vm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page protocols by their name ("cmp", "http", "https", "local", "online").
 */
public class ProtocolManager {

    private final Map<String, IResourceProtocol> mProtocols = new LinkedHashMap<String, IResourceProtocol>();

    public void registerProtocol(String protocol, IResourceProtocol resourceProtocol) {
        mProtocols.put(protocol, resourceProtocol);
    }

    public IResourceProtocol getProtocol(String protocol) {
        return protocol == null ? null : mProtocols.get(protocol);
    }

    public void onDestroy() {
        for (IResourceProtocol protocol : mProtocols.values()) {
            protocol.onDestroy();
        }
        mProtocols.clear();
    }
}
