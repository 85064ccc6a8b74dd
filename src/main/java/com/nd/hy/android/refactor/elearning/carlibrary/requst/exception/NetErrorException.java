package com.nd.hy.android.refactor.elearning.carlibrary.requst.exception;

/**
 * A request that did not reach the service; the message is the hint shown to the user.
 */
public class NetErrorException extends RuntimeException {

    /**
     * cause keeps the underlying network failure; the message is for display.
     */
    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
