/*
 * Re-initialises the app factory with its current config and its component entries, where the
 * announce entry's map gets one extra native component appended.
 */
package com.nd.smartcan.appfactory;

import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app's components again with one more of a test's own ("namespace.name"), e.g. one
 * that stands where another component listens for an event.
 */
public final class TestComponents {

    private TestComponents() {
    }

    @SuppressWarnings("unchecked")
    public static void initWith(final String namespace, final String name, final Class<?> componentClass) {
        // A copy, so replacing the announce entry leaves the map from getComponentEntries
        // unchanged.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<>(ConfigUtils.getComponentEntries(null));
        // The current creator is captured before it is replaced, so the wrapper calls it instead
        // of calling itself.
        final IJsonMapCreator announce = entries.get(ConfigUtils.ENTRY_ANNOUNCE);
        entries.put(ConfigUtils.ENTRY_ANNOUNCE, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                Map<String, Object> map = announce.createMap();
                // The native list is copied before adding, e.g. three entries become four without
                // changing the list the original creator returned.
                List<Object> natives = new ArrayList<>((List<Object>) map.get("native"));
                Map<String, Object> component = new HashMap<>();
                component.put("namespace", namespace);
                component.put("name", name);
                // Each entry is {"component": {namespace, name}, "android": class name}.
                Map<String, Object> entry = new HashMap<>();
                entry.put("component", component);
                entry.put("android", componentClass.getName());
                natives.add(entry);
                map.put("native", natives);
                return map;
            }
        });
        AppFactory.instance().init(AppFactory.instance().getApfConfig(), entries);
    }
}
