package com.nd.sdp.livepush.core.base.model;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * The hosts of the anchor side (live, charge and share hosts), read from the settings the app's
 * http layer is given ({@link GlobalHttpConfig} arguments under the keys below); the business type
 * the push requests send as "sdp-biz-type" when it is not empty.
 */
public final class SmartLivePushEnvironment {

    public static final String KEY_LIVE_SERVER_HOST = "SmartLivePushServerHost";
    public static final String KEY_CHARGE_SERVER_HOST = "SmartLivePushChargeServerHost";
    public static final String KEY_LIVE_SHARE_HOST = "SmartLivePushShareHost";

    /**
     * Shared and changeable. While it is empty the push requests leave the "sdp-biz-type" header
     * out.
     */
    public static String SDP_BIZ_TYPE_VALUE = "";

    private SmartLivePushEnvironment() {
    }

    public static String getLiveServerHost() {
        return host(KEY_LIVE_SERVER_HOST);
    }

    public static String getChargeServerHost() {
        return host(KEY_CHARGE_SERVER_HOST);
    }

    /** The page a shared broadcast opens on the web. */
    public static String getLiveShareHost() {
        return host(KEY_LIVE_SHARE_HOST);
    }

    private static String host(String key) {
        // A missing argument reads as an empty host, so URLs built on it are just their path.
        Object value = GlobalHttpConfig.getArgument(key);
        String host = value == null ? "" : value.toString();
        // Only one trailing slash is dropped, so paths starting with "/" join cleanly: "host/"
        // gives "host", "host//" gives "host/".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
