package com.nd.android.sdp.im.common.lib.exception;

/**
 * A picture could not be read or written scaled.
 */
public class ScaleException extends Exception {

    public ScaleException(String message) {
        // Carries only a message; an IOException's message becomes this one's text.
        super(message);
    }
}
