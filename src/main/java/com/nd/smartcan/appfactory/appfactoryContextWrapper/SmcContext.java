package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context an event reaches a component with: the caller's context together with the name of
 * the event that was triggered (a component may register several events under one handler).
 */
public class SmcContext extends ContextWrapper {

    /**
     * The caller's context is also kept in its own field, so receiveEvent can hand it on exactly
     * as it was given.
     */
    private final Context mContext;
    private final String mEventName;

    /**
     * The context may be null; the event name says which registered event fired.
     */
    public SmcContext(Context context, String eventName) {
        super(context);
        mContext = context;
        mEventName = eventName;
    }

    /** The context the event was triggered with (may be null). */
    public Context getContext() {
        return mContext;
    }

    /** The name of the triggered event. */
    public String getEventName() {
        return mEventName;
    }
}
