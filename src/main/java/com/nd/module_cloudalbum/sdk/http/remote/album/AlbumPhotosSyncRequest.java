package com.nd.module_cloudalbum.sdk.http.remote.album;

/**
 * After a photo of the album changed: the album lists kept for the business context are read
 * again from the service the next time.
 */
public class AlbumPhotosSyncRequest extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumPhotosSyncRequest {

    /**
     * Same as the parent; the lists of bizContextId are dropped, whatever albumId is.
     */
    public AlbumPhotosSyncRequest(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
