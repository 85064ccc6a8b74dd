package nd.sdp.android.im.core.utils;

import android.content.Context;

import com.nd.sdp.im.common.utils.network.NetworkUtils;

/**
 * The device's network state, as the IM code asks it before it calls a server.
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    /** Whether a network is connected; false without a context. */
    public static boolean isNetworkAvaiable(Context context) {
        // Nothing is kept here, so every call asks the common network utility again.
        return NetworkUtils.isNetworkAvaiable(context);
    }
}
