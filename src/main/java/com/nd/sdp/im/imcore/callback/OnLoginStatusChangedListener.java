package com.nd.sdp.im.imcore.callback;

/**
 * Hears that the account's login on this device ended from the server's side (forced offline by
 * another device); found through the service loader.
 */
public interface OnLoginStatusChangedListener {

    void onForceOffline(long reasonCode);
}
