package com.nd.sdp.ele.android.reader.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plugin whose view is not shown over the reader but as one more page after the document's
 * last page (the render plugins page it through {@link BottomViewHelper}).
 */
public class BottomViewPlugin extends ReaderPlugin {

    public BottomViewPlugin(PluginContext<ReaderPlayer> pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        View view = getView();
        if (view != null) {
            // A view can have only one parent, and adding a view that already has one throws. The
            // view is taken out of the plugin's layout so that a render plugin can add it as a
            // page.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Keyed by app id, so a second bottom plugin of the same reader replaces the first
            // one's view.
            BottomViewHelper.put(getAppId(), view);
        }
    }

    @Override
    public void onAppDestroy() {
        // The map is static, so an entry left here would keep the view, and its context, for the
        // life of the process.
        BottomViewHelper.remove(getAppId());
        super.onAppDestroy();
    }

    /** The bottom page of each reader, by the reader's app id. */
    public static final class BottomViewHelper {

        private static final Map<String, View> sBottomViews = new ConcurrentHashMap<>();

        private BottomViewHelper() {
        }

        static void put(String appId, View view) {
            sBottomViews.put(appId, view);
        }

        static void remove(String appId) {
            sBottomViews.remove(appId);
        }

        /**
         * A null app id answers false, because ConcurrentHashMap throws on a null key.
         */
        public static boolean hasBottom(String appId) {
            return appId != null && sBottomViews.containsKey(appId);
        }

        public static View getBottomView(String appId) {
            return appId == null ? null : sBottomViews.get(appId);
        }
    }
}
