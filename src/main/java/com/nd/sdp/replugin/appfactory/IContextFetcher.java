package com.nd.sdp.replugin.appfactory;

import android.content.Context;

/**
 * Turns a context into the plugin's or the host's (PluginAppFactory): a plugin page reaches
 * the host's factory through the host context.
 */
public interface IContextFetcher {

    /**
     * The context of the plugin for the given context.
     */
    Context fetchPlugin(Context context);

    /**
     * The host's context, through which a plugin page reaches the host's factory.
     */
    Context fetchHost(Context context);
}
