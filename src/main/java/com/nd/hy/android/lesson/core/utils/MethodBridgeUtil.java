package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * Tells the course pages what changed elsewhere, through the e-learning event bus.
 */
public final class MethodBridgeUtil {

    /** The user's enrolment in the course changed: the enrol views read it again. */
    public static final String EVENT_REFRESH_ENROLL = "ele_lesson_refresh_enroll";

    private MethodBridgeUtil() {
    }

    public static void refreshEnroll() {
        // No data is posted, so each receiver reloads what it needs by itself.
        EventBus.postEvent(EVENT_REFRESH_ENROLL);
    }
}
