package com.nd.smartcan.frame.event;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * An event center: something events can be triggered on by name. AppFactory asks each page
 * protocol for its center to pass app events into its pages, and a web container is given one
 * (its dispatcher) to pass events raised by a page out to the app.
 */
public interface IEventCenterManager {

    /**
     * Delivers an event to every receiver this center knows for it.
     *
     * @param context   the context the event is raised from
     * @param eventName the event name
     * @param param     the event parameters, may be null
     * @return the answers of the receivers, in order; empty when nobody received the event
     */
    List<Map<String, Object>> triggerEvent(Context context, String eventName, Map<String, Object> param);
}
