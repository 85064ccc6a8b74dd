package com.nd.sdp.ele.android.video.common.util;

import android.util.Log;

/** The video player's usage events; the app has no behaviour collection component, so they go to the log. */
public enum BehaviorCollectionUtil {
    /**
     * An enum with a single constant gives exactly one instance, which serialization cannot copy.
     */
    INSTANCE;

    private static final String TAG = "VideoBehavior";

    /** The user chose a playback speed. */
    public void onVideoRate(String eventId, float rate) {
        // Debug log only: an event id with the rate 1.25 gives "<event id>: 1.25".
        Log.d(TAG, eventId + ": " + rate);
    }

    /** The user chose a quality (its id). */
    public void onVideoQuality(String eventId, int qualityId) {
        Log.d(TAG, eventId + ": " + qualityId);
    }
}
