package com.nd.android.coresdk.exception;

/**
 * An error of the IM core (bad input file, failed request...).
 */
public class IMCoreException extends Exception {

    /**
     * This is a checked exception, so callers have to catch it or declare it.
     */
    public IMCoreException() {
        super();
    }

    public IMCoreException(String message) {
        super(message);
    }

    public IMCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
