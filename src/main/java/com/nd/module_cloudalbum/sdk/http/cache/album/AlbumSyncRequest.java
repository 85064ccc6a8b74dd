package com.nd.module_cloudalbum.sdk.http.cache.album;

/**
 * After a photo changed: the album lists kept for the business context are read again from the
 * service the next time.
 */
public class AlbumSyncRequest extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumSyncRequest {

    /**
     * The constructor only keeps the id; nothing is cleared until execute.
     */
    public AlbumSyncRequest(String bizContextId) {
        super(bizContextId);
    }
}
