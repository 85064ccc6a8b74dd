package com.nd.hy.android.platform.course.core.utils;

import java.util.Map;

/**
 * Hands the course platform's analytics events on, as the course module does
 * ({@link com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil}: to the log).
 */
public final class BaseAnalyticsUtil {

    private BaseAnalyticsUtil() {
    }

    /**
     * Each overload passes its arguments unchanged to the course module's util of the same name.
     */
    public static void triggerAnalyticsEvent(String eventName) {
        com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil.triggerAnalyticsEvent(eventName);
    }

    public static void triggerAnalyticsEvent(String eventName, String label) {
        com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil.triggerAnalyticsEvent(eventName, label);
    }

    public static void triggerAnalyticsEvent(String eventName, Map<?, ?> params) {
        com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil.triggerAnalyticsEvent(eventName, params);
    }
}
