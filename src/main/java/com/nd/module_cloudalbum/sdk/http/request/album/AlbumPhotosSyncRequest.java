package com.nd.module_cloudalbum.sdk.http.request.album;

/**
 * After one album changed: the album lists kept for the business context, which show the album,
 * are read again from the service the next time.
 */
public class AlbumPhotosSyncRequest extends AlbumListCacheRequest {

    public AlbumPhotosSyncRequest(String albumId, String bizContextId) {
        // Only bizContextId reaches the cache request; albumId is not kept.
        super(bizContextId);
    }
}
