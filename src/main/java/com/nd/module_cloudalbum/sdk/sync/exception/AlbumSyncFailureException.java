package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * The sync of an album failed: the service could not be read or items could not be saved.
 */
public class AlbumSyncFailureException extends AbstractSyncException {

    public AlbumSyncFailureException() {
    }

    /**
     * The cause holds the read or save error that ended the sync.
     */
    public AlbumSyncFailureException(Throwable cause) {
        super(cause);
    }
}
