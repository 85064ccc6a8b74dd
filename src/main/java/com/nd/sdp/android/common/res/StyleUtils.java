package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * Helpers for the themed contexts the components work with: a view's context is often a wrapper
 * (a theme or skin wrapper) around its activity.
 */
public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * Finds the activity behind a context by unwrapping its {@link ContextWrapper}s.
     *
     * @param context a context, possibly wrapping an activity
     * @return the activity, or null when the context is null or wraps no activity
     */
    public static Activity contextWrapperToActivity(Context context) {
        Context current = context;
        // A wrapper whose base is itself would loop forever; the depth bound stops it.
        for (int depth = 0; current != null && depth < 32; depth++) {
            // Checked before unwrapping, because an Activity is itself a ContextWrapper.
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // A context that wraps nothing has no activity behind it.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A context that is its own base ends the search at once.
            if (base == current) {
                return null;
            }
            current = base;
        }
        // Reached on a null context, or after 32 levels without an activity.
        return null;
    }

    /**
     * Finds the activity behind a themed context, such as the {@link ContextThemeWrapper} of
     * {@link #getThemeContext(Context, int)}.
     *
     * @param context a context, possibly a theme wrapper around an activity
     * @return the activity, or null when there is none
     */
    public static Activity contextThemeWrapperToActivity(Context context) {
        // A ContextThemeWrapper is a ContextWrapper: the same unwrapping finds its activity.
        return contextWrapperToActivity(context);
    }

    /**
     * @param context a context
     * @param styleId a theme resource id
     * @return a context that applies the theme on top of the given one
     */
    public static Context getThemeContext(Context context, int styleId) {
        // A new wrapper on each call. The style is applied over a copy of the base context's
        // theme, so attributes it leaves out come from below.
        return new ContextThemeWrapper(context, styleId);
    }

    /**
     * @param context a context
     * @param styleId a theme resource id
     * @return an inflater whose views take the theme
     */
    public static LayoutInflater getThemeInflater(Context context, int styleId) {
        return LayoutInflater.from(getThemeContext(context, styleId));
    }
}
