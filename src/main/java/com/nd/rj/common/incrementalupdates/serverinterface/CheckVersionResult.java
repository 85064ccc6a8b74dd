package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * What a version check found.
 */
public enum CheckVersionResult {
    NEW_VERSION_AVAILABLE,
    FORCED_UPGRADE,
    LOCAL_VERSION_IS_NEWEST,
    CHECK_URL_ERROR,
    NETWORK_ERROR,
    CHECK_VERSION_FAILED
}
