package com.nd.module_cloudalbum.sdk.http.remote.album;

/**
 * After a photo of the album changed: the album lists kept for the business context are read
 * again from the service the next time.
 */
public class AlbumSyncTask2 extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumSyncTask2 {

    /**
     * The lists cleared are those of bizContextId as a whole, not of the album alone.
     */
    public AlbumSyncTask2(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
