package com.nd.android.coresdk.common;

import com.nd.sdp.im.imcore.IMCore;

/**
 * The IM server's clock.
 */
public final class IMServerTimeUtil {

    private static final IMServerTimeUtil INSTANCE = new IMServerTimeUtil();

    private IMServerTimeUtil() {
    }

    public static IMServerTimeUtil getInstance() {
        return INSTANCE;
    }

    /** The server's time now, in seconds. */
    public long computeServerTime() {
        // Integer division drops the fraction: 1,234,999 ms gives 1,234 s.
        return IMCore.instance.getConnectService().getServerTime() / 1000;
    }
}
