package com.nd.ele.android.exp.core.utils;

import java.util.Map;

/**
 * Hands the exam player's analytics events on, as the course's analytics are handed on.
 */
public final class BaseAnalyticsUtil {

    private BaseAnalyticsUtil() {
    }

    public static void triggerAnalyticsEvent(String eventName, Map<?, ?> params) {
        // The full name is needed because the target class has the same simple name as this one.
        com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil.triggerAnalyticsEvent(eventName, params);
    }
}
