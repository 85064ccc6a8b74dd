package com.nd.module_cloudalbum.sdk.domain.analyze;

import android.content.Context;
import android.util.Log;

/**
 * Sets up the album's analytics the first time an album screen shows; with no analytics service
 * in the app that is noting it once in the log.
 */
public final class CloudalbumSdkInitializer {
    private static volatile boolean sInitialized;

    private CloudalbumSdkInitializer() {
    }

    public static void init(Context context) {
        // Later calls do nothing whatever context they pass; the logged package name is the first
        // caller's.
        if (!sInitialized) {
            sInitialized = true;
            Log.i("CloudalbumEvent", "analytics of " + context.getPackageName());
        }
    }
}
