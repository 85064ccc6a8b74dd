package com.nd.module_cloudalbum.sdk.http.cache.dao;

/**
 * The photos of an album, page by page from the service, for the photo list.
 */
public class AlbumSyncTask2 extends com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumPhotosDao {

    public AlbumSyncTask2(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
