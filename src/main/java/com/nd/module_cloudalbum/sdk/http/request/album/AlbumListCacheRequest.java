package com.nd.module_cloudalbum.sdk.http.request.album;

import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;

/**
 * After albums changed: the album lists kept for the business context are read again from the
 * service the next time.
 */
public class AlbumListCacheRequest {
    private final String mBizContextId;

    public AlbumListCacheRequest(String bizContextId) {
        mBizContextId = bizContextId;
    }

    /**
     * Nothing here stops repeated calls; each one asks the domain service to clear the lists of
     * the same id.
     */
    public void execute() {
        AlbumDomainService.clearAlbumListCache(mBizContextId);
    }
}
