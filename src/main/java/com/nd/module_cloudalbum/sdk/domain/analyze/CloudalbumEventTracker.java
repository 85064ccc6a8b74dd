package com.nd.module_cloudalbum.sdk.domain.analyze;

import android.content.Context;
import android.util.Log;

/**
 * The album's analytics events (what the user did, with a label); the app has no analytics
 * service, so they go to the log.
 */
public final class CloudalbumEventTracker {
    private static final String TAG = "CloudalbumEvent";

    private CloudalbumEventTracker() {
    }

    /**
     * context is not used; each event is one info line "event: label" under the tag
     * CloudalbumEvent.
     */
    public static void track(Context context, String event, String label) {
        Log.i(TAG, event + ": " + label);
    }
}
