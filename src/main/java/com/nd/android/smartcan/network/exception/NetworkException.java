package com.nd.android.smartcan.network.exception;

/**
 * What was asked could not be had over the network (no connection, or no answer).
 */
public class NetworkException extends Exception {

    /**
     * Carries no message or cause; the type alone tells the failure.
     */
    public NetworkException() {
    }
}
