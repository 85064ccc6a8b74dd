package com.nd.hy.android.commons.bus;

/**
 * Receives the events it was registered for with
 * {@link EventBus#registerReceiver(EventReceiver, String...)}.
 */
public interface EventReceiver {

    /**
     * @param eventName the name the event was posted under
     * @param data      the data posted with it, null when none
     */
    void onEvent(String eventName, Object data);
}
