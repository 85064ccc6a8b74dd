package com.nd.module_cloudalbum.sdk.http.request.album;

/**
 * After an album was removed: the album lists kept for the business context are read again from
 * the service the next time.
 */
public class AlbumSyncRequest extends AlbumListCacheRequest {

    /**
     * Only keeps the id; execute does the clearing.
     */
    public AlbumSyncRequest(String bizContextId) {
        super(bizContextId);
    }
}
