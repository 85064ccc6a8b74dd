package com.nd.module_im.im.exception;

/**
 * A failure of the recent conversation list's bindings (which one is the message), reported while
 * the list binds again.
 */
public class RecentContactPresenterException extends Exception {

    public RecentContactPresenterException(String message) {
        super(message);
    }

    /**
     * The message names the binding that failed; cause keeps the underlying failure.
     */
    public RecentContactPresenterException(String message, Throwable cause) {
        super(message, cause);
    }
}
