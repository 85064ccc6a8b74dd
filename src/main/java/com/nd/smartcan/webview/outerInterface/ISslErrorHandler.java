package com.nd.smartcan.webview.outerInterface;

/**
 * Decides a pending request that met an SSL error.
 */
public interface ISslErrorHandler {

    /** Goes on loading despite the error. */
    void proceed();

    /** Cancels the request. */
    void cancel();
}
