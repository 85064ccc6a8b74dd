package com.nd.hy.android;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Starts the factory again with more properties in components' settings (hosts of loopback services). */
public final class ComponentSettings {

    /**
     * Static helpers only; no instances.
     */
    private ComponentSettings() {
    }

    public static void startWith(String componentId, String key, String value) {
        startWith(new String[]{componentId, key, value});
    }

    /** Each setting is {component id, key, value}; a value may be a group (a list of maps). */
    public static void startWith(final Object[]... settings) {
        // A copy, so the factory's own entries map is not changed in place; LinkedHashMap keeps
        // the entries in their order.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<>(ConfigUtils.getComponentEntries(null));
        // Read before the put below, so the new creator calls the old one and not itself.
        final IJsonMapCreator components = entries.get(ConfigUtils.ENTRY_COMPONENTS);
        entries.put(ConfigUtils.ENTRY_COMPONENTS, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                // With no components entry, the added components are all there is.
                Map<String, Object> map = components == null ? new LinkedHashMap<String, Object>() : components.createMap();
                // settings of one component go into the same properties
                Map<String, Map<String, Object>> added = new LinkedHashMap<>();
                for (Object[] setting : settings) {
                    // Each setting needs at least three elements, the first two Strings, or the
                    // cast or index fails here.
                    Map<String, Object> properties = added.get(setting[0]);
                    if (properties == null) {
                        properties = new LinkedHashMap<>();
                        added.put((String) setting[0], properties);
                        // The first setting of an id puts a fresh component holding only the added
                        // properties in place of any loaded entry with that id.
                        Map<String, Object> component = new LinkedHashMap<>();
                        component.put("properties", properties);
                        map.put((String) setting[0], component);
                    }
                    // A later setting with the same component and key overwrites the earlier one.
                    // The value is kept uncast, so a group goes in as a list.
                    properties.put((String) setting[1], setting[2]);
                }
                return map;
            }
        });
        AppFactory factory = AppFactory.instance();
        // Runs init again with the factory's own config and the new entries.
        factory.init(factory.getApfConfig(), entries);
    }
}
