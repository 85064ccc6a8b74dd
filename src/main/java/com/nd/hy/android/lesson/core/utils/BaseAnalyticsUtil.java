package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.commons.util.Ln;

import java.util.Map;

/**
 * Hands the course's analytics events on. The app has no analytics collector in this tree, so an
 * event (its name and its label or parameters) is written to the log.
 */
public final class BaseAnalyticsUtil {

    private static final String TAG = "analytics";

    private BaseAnalyticsUtil() {
    }

    public static void triggerAnalyticsEvent(String eventName) {
        // The tag is part of the message, not the log tag, e.g. "analytics: course_open".
        Ln.i("%s: %s", TAG, eventName);
    }

    public static void triggerAnalyticsEvent(String eventName, String label) {
        Ln.i("%s: %s %s", TAG, eventName, label);
    }

    public static void triggerAnalyticsEvent(String eventName, Map<?, ?> params) {
        // Parameters are printed with the map's toString, in the map's own order.
        Ln.i("%s: %s %s", TAG, eventName, params);
    }
}
