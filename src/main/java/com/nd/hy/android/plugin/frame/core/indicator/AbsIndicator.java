package com.nd.hy.android.plugin.frame.core.indicator;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * Chooses a plugin's layout from where the plugin application is shown (named in the plugin
 * entry's parameter {@link #PARAM_INDICATOR}), and whether the plugin shows after the
 * application's mode changed.
 */
public abstract class AbsIndicator {

    /** The plugin entry parameter naming the indicator class. */
    public static final String PARAM_INDICATOR = "indicator";

    /** The layout the plugin shows now. */
    public abstract int genLayoutId(Plugin plugin);

    /** Whether the plugin shows after the application's mode changed: as it was, by default. */
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.isVisible();
    }

    /**
     * Callers use this; subclasses change the rule by overriding getVisibleOnModeChanged.
     */
    public boolean isVisibleOnModeChanged(Plugin plugin) {
        return getVisibleOnModeChanged(plugin);
    }

    /** The size of the window's display, in pixels. */
    protected Point getWindowSize(Plugin plugin) {
        Point point = new Point();
        // Read anew on each call, so the size follows the display's current rotation.
        WindowManager windowManager = (WindowManager) plugin.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
