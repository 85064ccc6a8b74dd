package com.nd.module_cloudalbum.sdk.http.request.album;

import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;

/**
 * One album kept for the business context is read again from the service the next time.
 */
public class AlbumSyncTask2 {
    private final String mAlbumId;
    private final String mBizContextId;

    public AlbumSyncTask2(String albumId, String bizContextId) {
        mAlbumId = albumId;
        mBizContextId = bizContextId;
    }

    public void execute() {
        AlbumDomainService.clearAlbumCache(mBizContextId, mAlbumId);
    }
}
