package com.nd.hy.android.refactor.elearning.carlibrary.requst.exception;

/**
 * A request the service refused for a business reason; the message is the service's.
 */
public class BizException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers without being declared.
     */
    public BizException(String message) {
        super(message);
    }
}
