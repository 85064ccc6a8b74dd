package com.nd.ele.android.exp.main.common.helper;

import android.content.Context;

/**
 * Holds the application context of the exam player between its component's init and destroy.
 */
public final class ExpAppHelper {

    private static final ExpAppHelper INSTANCE = new ExpAppHelper();

    private Context mAppContext;

    private ExpAppHelper() {
    }

    public static ExpAppHelper getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
        // Keeps the application context rather than the one passed, so no activity is held.
        // Passing null clears it.
        mAppContext = context == null ? null : context.getApplicationContext();
    }

    public void destroy() {
        mAppContext = null;
    }

    /**
     * Null before create and after destroy.
     */
    public Context getAppContext() {
        return mAppContext;
    }
}
