package com.nd.module_cloudalbum.sdk.http.remote.album;

import com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest;

/**
 * After a photo's comments or praises changed: the album lists kept for the business context are
 * read again from the service the next time.
 */
public class AlbumSyncRequest extends AlbumListCacheRequest {

    /**
     * Only keeps the id; the lists are cleared when execute runs.
     */
    public AlbumSyncRequest(String bizContextId) {
        super(bizContextId);
    }
}
