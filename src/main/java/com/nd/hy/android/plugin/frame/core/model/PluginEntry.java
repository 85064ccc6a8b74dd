package com.nd.hy.android.plugin.frame.core.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of one plugin of a plugin application: its name, the plugin class the
 * application creates (with a (PluginContext, PluginEntry) constructor), the layout it shows
 * (0 for none) and its own parameters.
 */
public class PluginEntry implements Serializable {

    private final String mName;
    private final String mPluginClass;
    private final int mLayoutId;
    /**
     * Starts empty; putParam with a key already present replaces its value.
     */
    private final Map<String, String> mParams = new HashMap<>();

    public PluginEntry(String name, String pluginClass, int layoutId) {
        mName = name;
        mPluginClass = pluginClass;
        mLayoutId = layoutId;
    }

    public String getName() {
        return mName;
    }

    public String getPluginClass() {
        return mPluginClass;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    /** The plugin's parameter, null when it has none of that key. */
    public String getParam(String key) {
        return mParams.get(key);
    }

    public Map<String, String> getParams() {
        // A read-only view: later putParam calls show through it, but callers cannot change the
        // parameters with it.
        return Collections.unmodifiableMap(mParams);
    }
}
