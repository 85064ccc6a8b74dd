package com.nd.sdp.im.imcore.callback;

/**
 * Hears the server's answer to a detection (CoreQueryService.detectBeKilled): whether this
 * device's last connection ended without the app closing it, as when the system killed the app in
 * the background; found through the service loader.
 */
public interface OnDetectBeKilledListener {

    void onDetectBeKilled(boolean beKilled);
}
