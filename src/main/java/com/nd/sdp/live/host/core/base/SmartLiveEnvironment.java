package com.nd.sdp.live.host.core.base;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * The hosts of the live services (live, replay, gift profit, gift order), read from the settings
 * the app's http layer is given ({@link GlobalHttpConfig} arguments under the keys below); the
 * business type the live requests send as "sdp-biz-type" when it is not empty.
 */
public final class SmartLiveEnvironment {

    public static final String KEY_LIVE_SERVER_HOST = "SmartLiveServerHost";
    public static final String KEY_REPLAY_SERVER_HOST = "SmartLiveReplayServerHost";
    public static final String KEY_GIFT_PROFIT_SERVER_HOST = "SmartLiveGiftProfitServerHost";
    public static final String KEY_GIFT_ORDER_SERVER_HOST = "SmartLiveGiftOrderServerHost";

    /**
     * Public and writable. It must be set before the live requests are built, or they go out
     * without the header.
     */
    public static String SDP_BIZ_TYPE_VALUE = "";

    private SmartLiveEnvironment() {
    }

    public static String getLiveServerHost() {
        return host(KEY_LIVE_SERVER_HOST);
    }

    public static String getReplayServerHost() {
        return host(KEY_REPLAY_SERVER_HOST);
    }

    public static String getLiveGiftProfitServerHost() {
        return host(KEY_GIFT_PROFIT_SERVER_HOST);
    }

    public static String getLiveGiftOrderServerHost() {
        return host(KEY_GIFT_ORDER_SERVER_HOST);
    }

    /** The host set under the key, without a trailing "/"; "" when none is set. */
    static String host(String key) {
        // Any object may be set; its toString is the host.
        Object value = GlobalHttpConfig.getArgument(key);
        String host = value == null ? "" : value.toString();
        // Only one trailing slash is cut: "h/" becomes "h", and "h//" becomes "h/".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
