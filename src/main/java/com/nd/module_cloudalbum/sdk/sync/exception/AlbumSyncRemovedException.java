package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * The album was removed from the service, so its sync ended.
 */
public class AlbumSyncRemovedException extends AbstractSyncException {

    /**
     * A type of its own, so a removed album is told apart from a failed sync.
     */
    public AlbumSyncRemovedException() {
    }

    public AlbumSyncRemovedException(Throwable cause) {
        super(cause);
    }
}
