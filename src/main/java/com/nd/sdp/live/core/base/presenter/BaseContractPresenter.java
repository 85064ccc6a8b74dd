package com.nd.sdp.live.core.base.presenter;

/**
 * A presenter of the live pages; destroy drops what it still runs.
 */
public interface BaseContractPresenter {

    /**
     * Drops the work still running; call it when the view goes away.
     */
    void destroy();
}
