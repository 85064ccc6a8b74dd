package com.nd.sdp.im.imcore.callback;

/**
 * Hears the IM server's answer to detectBeKilled: whether this client's last connection ended
 * without being closed (the app was killed while connected).
 */
public interface OnDetectBeKilledListener {

    /**
     * False when the last connection was closed normally.
     */
    void onDetectBeKilled(boolean beKilled);
}
