package com.nd.sdp.ele.android.download.core;

/**
 * Hears that the download service is reached (again).
 */
public interface ServiceListener {

    /**
     * May be called more than once, after each new connection to the service.
     */
    void onServiceConnected();
}
