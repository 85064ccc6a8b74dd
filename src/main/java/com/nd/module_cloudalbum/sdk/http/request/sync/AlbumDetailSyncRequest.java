package com.nd.module_cloudalbum.sdk.http.request.sync;

import com.nd.module_cloudalbum.sdk.http.request.album.AlbumPhotosSyncRequest;

/**
 * After an album's photos changed: the album lists kept for the business context are read again
 * from the service the next time.
 */
public class AlbumDetailSyncRequest extends AlbumPhotosSyncRequest {

    /**
     * Adds nothing to AlbumPhotosSyncRequest; the lists of bizContextId are dropped likewise.
     */
    public AlbumDetailSyncRequest(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
