package com.nd.module_cloudalbum.sdk.http.cache.dao;

/**
 * After an album was deleted: the album lists kept for the business context are read again from
 * the service the next time.
 */
public class AlbumListCacheRequest extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest {

    /**
     * Only keeps the id; the lists are cleared when execute runs.
     */
    public AlbumListCacheRequest(String bizContextId) {
        super(bizContextId);
    }
}
