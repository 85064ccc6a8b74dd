package com.nd.hy.android.refactor.elearning.template.event;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * What the cards tell the page that shows them, through the e-learning event bus: a long press
 * on a card hands on the item the card is bound to.
 */
public enum Event {

    /**
     * Listeners on the bus receive the event under this name string.
     */
    ONLONGCLICK("ele_rescard_on_long_click");

    private final String mName;

    Event(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * The context is not used. The event is posted by name alone, with data as its payload.
     */
    public void send(Context context, Object data) {
        EventBus.postEvent(mName, data);
    }
}
