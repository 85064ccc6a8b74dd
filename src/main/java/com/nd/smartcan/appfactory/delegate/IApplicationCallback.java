package com.nd.smartcan.appfactory.delegate;

/**
 * The application's lifecycle calls that ClassDelegate hands on to components.
 */
public interface IApplicationCallback {

    void onTerminate();

    void onLowMemory();

    /**
     * level is the trim level the Application received in onTrimMemory.
     */
    void onTrimMemory(int level);
}
