package com.nd.sdp.live.core.base;

/**
 * A failure the live presenters hand to their views.
 */
public class BaseException extends Exception {

    /**
     * Carries only a message, with no cause attached.
     */
    public BaseException(String message) {
        super(message);
    }
}
