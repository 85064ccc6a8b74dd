package com.nd.android.react.wrapper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Makes one native view manager for a React context.
 */
public interface ReactViewManagerCreator {

    /**
     * Gets the React context the new manager will belong to.
     */
    ViewManager create(ReactApplicationContext reactContext);
}
