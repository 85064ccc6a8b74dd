package com.nd.module_cloudalbum.sdk.http.cache.album;

/**
 * After photos of several albums changed: the album lists kept for the business context are read
 * again, then the callback runs (the album tab refreshes itself).
 */
public class AlbumListCacheRequest extends com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest {

    public AlbumListCacheRequest(String bizContextId) {
        super(bizContextId);
    }

    /**
     * The callback runs on the calling thread after execute returns; a null callback only clears
     * the lists.
     */
    public void refreshCache(Runnable callback) {
        execute();
        if (callback != null) {
            callback.run();
        }
    }
}
