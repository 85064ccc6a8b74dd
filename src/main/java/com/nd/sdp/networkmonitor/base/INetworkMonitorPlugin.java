package com.nd.sdp.networkmonitor.base;

import android.content.Context;

import com.nd.apm.bridge.ILoaderBridge;

/**
 * A network monitoring plugin for one kind of HTTP client, found through the service loader
 * ({@link Provider_INetworkMonitorPlugin}).
 */
public interface INetworkMonitorPlugin {

    /** Starts monitoring with the host's settings. */
    void register(Context context, ILoaderBridge loaderBridge);

    /**
     * Stops monitoring; the plugin may be registered again later.
     */
    void unregister(Context context);
}
