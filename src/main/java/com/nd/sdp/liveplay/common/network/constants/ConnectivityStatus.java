package com.nd.sdp.liveplay.common.network.constants;

/**
 * The kinds of connection the live player tells apart.
 */
public enum ConnectivityStatus {
    /**
     * No network at all; the other two tell a Wi-Fi connection from a mobile data one.
     */
    OFFLINE,
    WIFI_CONNECTED,
    MOBILE_CONNECTED
}
