package com.nd.sdp.android.ele.state.view;

/**
 * Called when the user taps the load-failed view to try again.
 */
public interface RetryListener {

    /**
     * Called from the state view's click handler, and only while the failure state is shown.
     */
    void onRetry();
}
