package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * Why a sync stopped, with how many of its items were done.
 */
public abstract class AbstractSyncException extends Exception {
    /**
     * Items of the sync; successCount of them were done before it stopped.
     */
    public int totalCount;
    public int successCount;

    protected AbstractSyncException() {
    }

    protected AbstractSyncException(Throwable cause) {
        super(cause);
    }
}
