package com.nd.sdp.im.imcore.callback;

/**
 * Gives the IM transport the address of the IM server it connects to; found through the service
 * loader.
 */
public interface IGetHostInfoCallback {

    /** The IM server's address (host, or host:port); empty when none is set. */
    String getHost();
}
