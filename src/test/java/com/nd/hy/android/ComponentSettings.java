package com.nd.hy.android;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Starts the factory again with one more property in a component's settings (a host of a loopback service). */
public final class ComponentSettings {

    private ComponentSettings() {
    }

    public static void startWith(final String componentId, final String key, final String value) {
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<>(ConfigUtils.getComponentEntries(null));
        final IJsonMapCreator components = entries.get(ConfigUtils.ENTRY_COMPONENTS);
        entries.put(ConfigUtils.ENTRY_COMPONENTS, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                Map<String, Object> map = components == null ? new LinkedHashMap<String, Object>() : components.createMap();
                Map<String, Object> properties = new LinkedHashMap<>();
                properties.put(key, value);
                Map<String, Object> component = new LinkedHashMap<>();
                component.put("properties", properties);
                map.put(componentId, component);
                return map;
            }
        });
        AppFactory factory = AppFactory.instance();
        factory.init(factory.getApfConfig(), entries);
    }
}
