package com.nd.module_cloudalbum.sdk.http.cache.dao;

/**
 * The photos of an album, page by page from the service, for the photo list.
 */
public class AlbumPhotosCacheDao extends com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumPhotosDao {

    /**
     * Pages the photos of albumId within bizContextId; the paging state is kept in AlbumPhotosDao.
     */
    public AlbumPhotosCacheDao(String albumId, String bizContextId) {
        super(albumId, bizContextId);
    }
}
