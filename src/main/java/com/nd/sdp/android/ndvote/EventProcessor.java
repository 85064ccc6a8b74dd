package com.nd.sdp.android.ndvote;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The events the vote component answers before its base class. The app's configuration declares
 * no event of its own for the vote component, so none is answered here: every action gives null
 * and goes on to the base class.
 */
public final class EventProcessor {

    private EventProcessor() {
    }

    /**
     * @return the answer to the event; null when the event is not the vote component's own
     */
    public static MapScriptable receiveEvent(Context context, String action, MapScriptable params) {
        // Null hands every action to the base class. A case added here is answered before it.
        return null;
    }
}
