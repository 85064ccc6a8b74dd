package com.nd.hy.android.refactor.elearning.carlibrary.requst.exception;

import com.nd.hy.android.refactor.elearning.carlibrary.requst.common.ErrorEntry;

/**
 * A request the service failed with an internal error (HTTP 500), with the error it answered.
 */
public class InternalServerException extends RuntimeException {

    /**
     * Kept so handlers can still read the service's own code and message.
     */
    private final ErrorEntry mErrorEntry;

    public InternalServerException(String message, ErrorEntry errorEntry, Throwable cause) {
        super(message, cause);
        mErrorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
