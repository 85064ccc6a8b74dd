package com.nd.sdp.im.imcore.callback;

/**
 * Hears the IM transport's errors that answer no single request (the connection could not be
 * made, ...); found through the service loader.
 */
public interface OnCoreErrorListener {

    /** code says which error (see IMCore), message tells of it. */
    void onCoreError(int code, String message);
}
