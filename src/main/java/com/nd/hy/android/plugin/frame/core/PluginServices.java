package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plugin applications running now, by app id. */
public final class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();

    private final Map<String, PluginApplication<?>> mApplications = new ConcurrentHashMap<>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    public void addPluginApplication(PluginApplication<?> application) {
        // A later application with the same app id replaces the earlier one here.
        mApplications.put(application.getAppId(), application);
    }

    /** Removes the application only when it is still the one running under its id. */
    public void removePluginApplication(PluginApplication<?> application) {
        // The two-argument remove leaves the entry alone when another application has since been
        // added under the same id.
        mApplications.remove(application.getAppId(), application);
    }

    /** The application running under the id, or null. */
    public PluginApplication<?> getPluginApplication(String appId) {
        return appId == null ? null : mApplications.get(appId);
    }
}
