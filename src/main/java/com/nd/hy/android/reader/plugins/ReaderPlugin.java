package com.nd.hy.android.reader.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.ViewMode;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The base of the document reader's plugins. The plugin application makes each plugin with its
 * context and entry and hands it the view of the entry's layout ({@link #onBindView(View)}).
 * The plugins of one reader (one plugin context) share its settings: full screen (the reader's
 * activity turned to landscape) and the view mode of its pages.
 */
public abstract class ReaderPlugin extends Plugin {

    private static final Map<PluginContext<?>, ViewMode> sViewModes = new WeakHashMap<>();

    private final PluginContext<?> mPluginContext;
    private final PluginEntry mPluginEntry;
    private View mView;

    public ReaderPlugin(PluginContext<?> context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        mPluginContext = context;
        mPluginEntry = pluginEntry;
    }

    public PluginContext<?> getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    /** The view of the plugin's layout, once the plugin application made it. */
    public void onBindView(View view) {
        super.onBindView(view);
        mView = view;
    }

    public View getView() {
        return mView;
    }

    protected View findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    /** True when the reader's activity is turned to landscape. */
    public boolean isFullScreen() {
        Context context = getContext();
        return context instanceof Activity
                && ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** Turns the reader's activity to landscape (full screen) or back to portrait. */
    public void setFullScreen(boolean fullScreen) {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** The reader's view mode, one page at a time until a plugin sets another. */
    public ViewMode getViewMode() {
        synchronized (sViewModes) {
            ViewMode viewMode = sViewModes.get(mPluginContext);
            return viewMode == null ? ViewMode.SINGLE_PAGE : viewMode;
        }
    }

    public void setViewMode(ViewMode viewMode) {
        synchronized (sViewModes) {
            sViewModes.put(mPluginContext, viewMode);
        }
    }
}
