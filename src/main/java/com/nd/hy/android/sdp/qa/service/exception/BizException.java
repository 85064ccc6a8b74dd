package com.nd.hy.android.sdp.qa.service.exception;

/**
 * A QA request that failed, with the message to show the user.
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }

    /**
     * The cause keeps the failed request; the message is for display.
     */
    public BizException(String message, Throwable cause) {
        super(message, cause);
    }
}
