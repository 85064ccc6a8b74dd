package com.nd.sdp.android.common.ui.avatar.urlfactory;

/**
 * Gives the address of a user's avatar.
 */
public interface UrlFactory {

    /**
     * @param uid  the user id
     * @param size the size wanted, in pixels (one of the CS thumbnail sizes: 80, 120, 160, 240,
     *             320, 480, 640, 960)
     * @return the address, or null when it cannot be built (the service address is not set)
     */
    String getUrl(String uid, int size);
}
