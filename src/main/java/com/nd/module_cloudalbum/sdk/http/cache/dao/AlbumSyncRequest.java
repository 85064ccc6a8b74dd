package com.nd.module_cloudalbum.sdk.http.cache.dao;

/**
 * After photos of an album changed: the album lists kept for the business context are read again
 * from the service the next time.
 */
public class AlbumSyncRequest extends com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumSyncRequest {

    /**
     * Inherits sync(), which clears the lists just as execute() does.
     */
    public AlbumSyncRequest(String bizContextId) {
        super(bizContextId);
    }
}
