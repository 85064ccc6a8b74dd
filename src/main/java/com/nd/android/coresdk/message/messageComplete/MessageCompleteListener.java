package com.nd.android.coresdk.message.messageComplete;

/**
 * Hears when a run of fetching missed messages has finished (found through the service loader).
 */
public interface MessageCompleteListener {

    /**
     * Each implementation needs a service loader entry, or it is never called.
     */
    void onMessageCompleteFinish();
}
