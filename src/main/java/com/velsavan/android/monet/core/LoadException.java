package com.velsavan.android.monet.core;

/**
 * Why an image load failed; wraps the underlying exception when there is one.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(Exception cause) {
        // A null cause gives a null message and no cause.
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
