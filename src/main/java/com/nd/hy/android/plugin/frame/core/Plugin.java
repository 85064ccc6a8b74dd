package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.lang.reflect.Constructor;

/**
 * One plugin of a plugin application: made from its entry ({@link #create}), it shows the entry's
 * layout inside the application's view and follows the application's life (created, mode
 * changes, back key).
 *
 * @param <T> the type of the object the application was opened for
 */
public abstract class Plugin<T> {

    private final PluginContext<T> mPluginContext;
    private final PluginEntry mPluginEntry;
    private String mAppId;
    private ViewGroup mAppView;
    private AbsIndicator mIndicator;
    private int mLayoutId;
    private View mView;
    private Mode mMode = Mode.NORMAL;
    private boolean mActive;

    public Plugin(PluginContext<T> pluginContext, PluginEntry pluginEntry) {
        mPluginContext = pluginContext;
        mPluginEntry = pluginEntry;
    }

    /**
     * Makes the entry's plugin class with its (PluginContext, PluginEntry) constructor, adds its
     * layout (the entry's, or the one its indicator chooses; none for 0) to the application's
     * view and tells the plugin it is created.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Plugin<?>> P create(String appId, PluginContext<?> pluginContext,
                                                  PluginEntry pluginEntry, ViewGroup appView) {
        P plugin;
        try {
            // The plugin class must have a public (PluginContext, PluginEntry) constructor,
            // because getConstructor finds public ones only.
            Constructor<?> constructor = Class.forName(pluginEntry.getPluginClass())
                    .getConstructor(PluginContext.class, PluginEntry.class);
            plugin = (P) constructor.newInstance(pluginContext, pluginEntry);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make the plugin " + pluginEntry.getPluginClass(), e);
        }
        // The fields below are private to Plugin and cannot be reached through the type variable
        // P, hence the Plugin<?> variable.
        Plugin<?> made = plugin;
        // These are set before the layout is chosen and before onCreated, so the indicator and the
        // plugin already see the app id and app view.
        made.mAppId = appId;
        made.mActive = true;
        made.mAppView = appView;
        String indicator = pluginEntry.getParam(AbsIndicator.PARAM_INDICATOR);
        if (indicator != null) {
            try {
                // The indicator class needs a public no-argument constructor.
                made.mIndicator = (AbsIndicator) Class.forName(indicator).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot make the indicator " + indicator, e);
            }
        }
        // An indicator's choice overrides the entry's layout id.
        made.mLayoutId = made.mIndicator != null ? made.mIndicator.genLayoutId(made) : pluginEntry.getLayoutId();
        if (made.mLayoutId != 0) {
            // Inflating without attaching takes layout params from appView. addView then puts the
            // view after the views already there.
            View view = LayoutInflater.from(pluginContext.getContext()).inflate(made.mLayoutId, appView, false);
            appView.addView(view);
            // The view is bound before onCreated. With layout 0 there is no view, mView stays
            // null, and show and hide do nothing.
            plugin.onBindView(view);
        }
        plugin.onCreated();
        return plugin;
    }

    /** The id of the plugin application the plugin runs in. */
    public String getAppId() {
        return mAppId;
    }

    /** True from the plugin's making until its application is destroyed. */
    public boolean isActive() {
        return mActive;
    }

    /** The application is about to be destroyed; true keeps it. */
    public boolean onBeforeAppDestroy() {
        return false;
    }

    /** The application is destroyed. */
    public void onAppDestroy() {
        mActive = false;
    }

    public PluginContext<T> getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    /** The view of the plugin's layout, once the application made it. */
    public void onBindView(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    protected View findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    /** Called once the plugin is made and its view bound. */
    public void onCreated() {
    }

    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * The application changed its mode (normal or full screen). A plugin with an indicator shows
     * the layout the indicator chooses now, and shows or hides as it says.
     */
    public void onModeChanged(Mode mode) {
        mMode = mode;
        if (mIndicator == null) {
            return;
        }
        int layoutId = mIndicator.genLayoutId(this);
        // The view is swapped only for a different, nonzero layout and only when a view exists. A
        // returned 0 keeps the current one.
        if (layoutId != 0 && layoutId != mLayoutId && mView != null) {
            // The new view takes the old one's place and visibility, so the order of the plugins'
            // views in appView stays.
            int index = mAppView.indexOfChild(mView);
            mAppView.removeView(mView);
            View view = LayoutInflater.from(getContext()).inflate(layoutId, mAppView, false);
            view.setVisibility(mView.getVisibility());
            mAppView.addView(view, index);
            mLayoutId = layoutId;
            onBindView(view);
        }
        // This runs after any swap, so the visibility the indicator decides applies to the current
        // view.
        if (mIndicator.isVisibleOnModeChanged(this)) {
            show();
        } else {
            hide();
        }
    }

    /** The layout the plugin shows, 0 for none. */
    public int getLayoutId() {
        return mLayoutId;
    }

    /** The back key was pressed while the application is shown. */
    public void onBackPressed() {
    }

    /** The height of the application's view the plugin is shown in, 0 before it is laid out. */
    public int getAppHeight() {
        return mAppView == null ? 0 : mAppView.getHeight();
    }
}
