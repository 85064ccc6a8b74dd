package com.nd.sdp.im.imcore.callback;

/**
 * Hears the IM transport's connection status (IMConnectionStatus values); found through the
 * service loader.
 */
public interface OnConnectStatusChangedListener {

    /**
     * Called on each change of the transport's connection status.
     */
    void onConnectStatusChanged(int status);
}
