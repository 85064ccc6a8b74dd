package com.nd.sdp.ele.android.download.core.base;

/**
 * The download events: the broadcast action the download service sends them with.
 */
public interface Events {

    /**
     * Receivers of download events register for this action.
     */
    String ACTION_FILTER = "com.nd.sdp.ele.android.download.EVENT";
}
