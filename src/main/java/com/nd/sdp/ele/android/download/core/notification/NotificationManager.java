/*
 * Process-wide holder of the application context. init() must run before getInstance(), which
 * throws otherwise. dispose() clears both the context and the instance, so getInstance() throws
 * again until the next init().
 */
package com.nd.sdp.ele.android.download.core.notification;

import android.content.Context;

/**
 * Holds the app context the download notifications are shown with, from init() until dispose().
 */
public final class NotificationManager {

    private static NotificationManager sInstance;

    private Context mContext;

    private NotificationManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity is not held
        // past its life.
        sInstance = new NotificationManager(context.getApplicationContext());
    }

    public static NotificationManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("NotificationManager hasn't been initialized.");
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void dispose() {
        mContext = null;
        sInstance = null;
    }
}
