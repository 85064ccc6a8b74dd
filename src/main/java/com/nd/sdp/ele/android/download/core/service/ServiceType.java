package com.nd.sdp.ele.android.download.core.service;

/**
 * How the app reaches the download service: in its own process (REMOTE) or in the app's (LOCAL).
 */
public enum ServiceType {
    /**
     * Stored by name in ServicePrefCache, so renaming a constant breaks reading stored values.
     */
    LOCAL,
    REMOTE
}
