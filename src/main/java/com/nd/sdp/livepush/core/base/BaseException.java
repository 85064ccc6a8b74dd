package com.nd.sdp.livepush.core.base;

/**
 * A failure the push presenters hand to their views.
 */
public class BaseException extends Exception {

    /**
     * The message is the only detail kept; no cause is carried along.
     */
    public BaseException(String message) {
        super(message);
    }
}
