package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The application context of the e-learning modules, set by the component that starts them
 * ({@link #init(Context)}), with shortcuts to its resources. Before init it falls back to the
 * context AppFactory was started with.
 */
public final class AppContextUtil {

    private static volatile Context sContext;
    private static volatile boolean sIsReady;

    private AppContextUtil() {
    }

    /** Keeps the application context of the given context. */
    public static void init(Context context) {
        // Null is ignored and the context kept so far stays.
        if (context != null) {
            Context app = context.getApplicationContext();
            // The application context is kept so no activity is held; the given context is used
            // only if it has none.
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        Context context = sContext;
        // Until init, AppFactory's context is read on each call.
        if (context == null) {
            context = AppFactory.instance().getApplicationContext();
        }
        return context;
    }

    /** Set by the starting component once the context and the configuration are in place. */
    public static void setIsReady(boolean isReady) {
        // Separate from init, which never sets it.
        sIsReady = isReady;
    }

    public static boolean isReady() {
        return sIsReady;
    }

    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        return getContext().getResources().getColor(resId);
    }
}
