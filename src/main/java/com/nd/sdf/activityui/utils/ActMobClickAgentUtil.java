package com.nd.sdf.activityui.utils;

import android.content.Context;
import android.util.Log;

/**
 * The activity screens' usage events. The maker's analytics service is not here: events are
 * logged.
 */
public final class ActMobClickAgentUtil {

    private static final String TAG = "ActMobClickAgent";

    private ActMobClickAgentUtil() {
    }

    /** An activity was opened from a list. */
    public static void seeActivity(String activityId, Context context) {
        // The context is not used. Only the id is logged, at debug level.
        Log.d(TAG, "see activity " + activityId);
    }
}
