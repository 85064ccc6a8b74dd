package com.nd.schoollife.common.util;

import android.content.Context;
import android.util.Log;

/**
 * Records the forum's user actions (an event name each), for the usage statistics.
 */
public final class StatisticsManager {

    /**
     * Made eagerly once, when the class loads.
     */
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(Context context, String eventName) {
        // Only writes the event name to the info log. The context is not used.
        Log.i("StatisticsManager", eventName);
    }
}
