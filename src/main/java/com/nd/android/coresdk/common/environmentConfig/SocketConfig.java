package com.nd.android.coresdk.common.environmentConfig;

import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Where the IM server is: its address comes from the global HTTP settings, so the program (or a
 * test) points the IM transport at the server it uses.
 */
public class SocketConfig implements IGetHostInfoCallback {

    /** Setting that holds the IM server's address (host, or host:port). */
    public static final String KEY_SOCKET_HOST = "IMSocketHost";

    @Override
    public String getHost() {
        Object value = GlobalHttpConfig.getArgument(KEY_SOCKET_HOST);
        // An unset setting gives an empty string, never null. The value is trimmed so stray spaces
        // never reach the address.
        return value == null ? "" : value.toString().trim();
    }
}
