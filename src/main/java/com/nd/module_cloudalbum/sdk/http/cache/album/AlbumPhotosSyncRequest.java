package com.nd.module_cloudalbum.sdk.http.cache.album;

/**
 * After a photo of the album changed: what is kept of the album for the business context is read
 * again from the service the next time.
 */
public class AlbumPhotosSyncRequest extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumPhotosSyncRequest {

    /**
     * Same as the parent; which album lists are dropped is chosen by bizContextId alone.
     */
    public AlbumPhotosSyncRequest(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
