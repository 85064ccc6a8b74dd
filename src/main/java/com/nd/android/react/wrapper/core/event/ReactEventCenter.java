package com.nd.android.react.wrapper.core.event;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The events one React context has registered for; an event of those types is sent to its scripts.
 */
public class ReactEventCenter {

    private final ReactApplicationContext mReactContext;
    /**
     * A set that can be changed from any thread while dispatch reads it; registering a type twice
     * keeps one entry, so one unregister removes it.
     */
    private final Set<String> mEvents = new CopyOnWriteArraySet<>();

    public ReactEventCenter(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public void registerEvent(String type) {
        mEvents.add(type);
    }

    public void unregisterEvent(String type) {
        mEvents.remove(type);
    }

    public boolean isRegistered(String type) {
        return mEvents.contains(type);
    }

    /** Sends the event to the scripts if they registered for it; tells whether it was sent. */
    public boolean dispatch(String type, String msg) {
        // Nothing is sent while the context has no active JS instance, e.g. before the scripts
        // load or after teardown.
        if (!isRegistered(type) || !mReactContext.hasActiveCatalystInstance()) {
            return false;
        }
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, msg);
        return true;
    }
}
