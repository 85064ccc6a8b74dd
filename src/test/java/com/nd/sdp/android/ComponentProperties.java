/*
 * Re-initialises the app factory with one component given a single property, layered over the
 * normal component entries. The entries are copied in their order, and the components entry is
 * wrapped so its map also maps componentId to {properties: {key: value}}.
 */
package com.nd.sdp.android;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Starts the factory again with a component's properties (its service hosts) set as the settings would. */
public final class ComponentProperties {

    private ComponentProperties() {
    }

    public static void startFactoryWith(final String componentId, final String key, final String value) {
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<String, IJsonMapCreator>(
                ConfigUtils.getComponentEntries(null));
        final IJsonMapCreator components = entries.get(ConfigUtils.ENTRY_COMPONENTS);
        entries.put(ConfigUtils.ENTRY_COMPONENTS, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                Map<String, Object> map = new HashMap<String, Object>(components.createMap());
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put(key, value);
                // This replaces the component's whole entry, dropping any other settings it had in
                // the normal configuration. The wrapped creator must exist, since createMap calls
                // it.
                map.put(componentId, Collections.singletonMap("properties", properties));
                return map;
            }
        });
        AppFactory factory = AppFactory.instance();
        factory.init(factory.getApfConfig(), entries);
    }
}
