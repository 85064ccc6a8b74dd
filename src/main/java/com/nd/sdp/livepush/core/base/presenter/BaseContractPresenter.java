package com.nd.sdp.livepush.core.base.presenter;

/**
 * A presenter of the push screens; destroy drops what it still runs.
 */
public interface BaseContractPresenter {

    /**
     * Called when the view goes away. Nothing the presenter still runs should reach the view after
     * it.
     */
    void destroy();
}
