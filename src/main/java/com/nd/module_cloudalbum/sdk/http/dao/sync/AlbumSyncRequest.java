package com.nd.module_cloudalbum.sdk.http.dao.sync;

import com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest;

/**
 * After a photo was saved: the album lists kept for the business context (their covers and
 * counts) are read again from the service the next time.
 */
public class AlbumSyncRequest extends AlbumListCacheRequest {

    public AlbumSyncRequest(String bizContextId) {
        super(bizContextId);
    }

    /**
     * Does the same as execute: clears the album lists of the business context, and reads nothing.
     */
    public void sync() {
        execute();
    }
}
