package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

import com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil;

import java.util.Map;

/** The QA screens' data-fusion points (an event code and its value), handed to the analytics. */
public final class BuryPointUtil {

    private BuryPointUtil() {
    }

    /**
     * The context is not used; the code and value go to the analytics as given.
     */
    public static void dataFusionCommon(Context context, String code, String value) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(code, value);
    }

    public static void dataFusionWithCusttomAttr(Context context, String code, String value, Map<String, String> attributes) {
        // The event name joins code and value with a colon: "a" and "b" give "a:b".
        BaseAnalyticsUtil.triggerAnalyticsEvent(code + ":" + value, attributes);
    }
}
