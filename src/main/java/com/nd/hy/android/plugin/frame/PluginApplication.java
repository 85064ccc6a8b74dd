package com.nd.hy.android.plugin.frame;

import com.nd.hy.android.plugin.frame.core.PluginContext;

/**
 * A running plugin application: its id and the context its plugins share, whose
 * {@link PluginContext#get()} is the object it was opened for.
 *
 * @param <T> the type of the object the application was opened for
 */
public class PluginApplication<T> {

    private final String mAppId;
    /**
     * All the application's plugins share this context.
     */
    private final PluginContext<T> mPluginContext;

    public PluginApplication(String appId, PluginContext<T> pluginContext) {
        mAppId = appId;
        mPluginContext = pluginContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public PluginContext<T> getPluginContext() {
        return mPluginContext;
    }
}
