package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * The user (or the app) stopped the sync.
 */
public class UserCancelSyncException extends AbstractSyncException {

    /**
     * A type of its own, so a stop that was asked for is told apart from a failure.
     */
    public UserCancelSyncException() {
    }

    public UserCancelSyncException(Throwable cause) {
        super(cause);
    }
}
