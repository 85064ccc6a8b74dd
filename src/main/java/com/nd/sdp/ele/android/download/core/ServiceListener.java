package com.nd.sdp.ele.android.download.core;

/**
 * Hears that the download service is reached (again) or lost.
 */
public interface ServiceListener {

    /**
     * May be heard more than once, each time the service is reached again.
     */
    void onServiceConnected();

    void onServiceDisconnected();
}
