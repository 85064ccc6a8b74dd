package com.nd.module_cloudalbum.sdk.http.cache.sync;

/**
 * After a photo was uploaded into the album: the album lists kept for the business context are
 * read again from the service the next time.
 */
public class AlbumPhotosSyncRequest extends com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumPhotosDao {

    /**
     * Being an AlbumPhotosDao, this can also page the album's photos, besides sync().
     */
    public AlbumPhotosSyncRequest(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
