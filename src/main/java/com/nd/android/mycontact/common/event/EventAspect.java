package com.nd.android.mycontact.common.event;

import android.content.Context;

import java.util.Collections;

/**
 * The statistics points of the org tree screens (event id and the label of what the user did),
 * handed to the app's statistics points (utils.EventAspect).
 */
public final class EventAspect {

    private EventAspect() {
    }

    public static void triggerEvent(Context context, String eventId, String label) {
        // The label goes to the statistics under the key "label".
        utils.EventAspect.statisticsEvent(context, eventId, Collections.singletonMap("label", label));
    }
}
