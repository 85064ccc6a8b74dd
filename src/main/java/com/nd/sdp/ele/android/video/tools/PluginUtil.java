/*
 * Looks up a plugin of the video player registered under an app id, by matching its entry name.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.video.core.NotificationService;

/** Finds a plugin of an open video player by its entry name. */
public final class PluginUtil {

    private PluginUtil() {
    }

    public static Plugin getPlugin(String appId, String pluginName) {
        NotificationService service = NotificationService.get(appId);
        // No player is registered under this id, or the id is null, so there is nothing to search.
        if (service == null) {
            return null;
        }
        for (Plugin<?> plugin : service.getVideoPlayer().getPlugins()) {
            // pluginName must not be null; the first plugin whose entry name matches is returned.
            if (pluginName.equals(plugin.getPluginEntry().getName())) {
                return plugin;
            }
        }
        return null;
    }
}
