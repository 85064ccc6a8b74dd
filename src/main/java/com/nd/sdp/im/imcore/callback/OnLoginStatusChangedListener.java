package com.nd.sdp.im.imcore.callback;

/**
 * Hears that the account logged in on this device, and that its login ended from the server's side (forced offline by
 * another device); found through the service loader.
 */
public interface OnLoginStatusChangedListener {

    /**
     * The server ended this device's login; reasonCode comes as the server sent it.
     */
    void onForceOffline(long reasonCode);

    /** The account logged in on this device; loginTime: the server's time then, in seconds. */
    void onLoginSuccess(long loginTime);
}
