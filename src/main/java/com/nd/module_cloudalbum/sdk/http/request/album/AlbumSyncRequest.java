package com.nd.module_cloudalbum.sdk.http.request.album;

import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;

/**
 * After an album was removed: every album kept for the business context is read again from the
 * service the next time.
 */
public class AlbumSyncRequest {
    private final String mBizContextId;

    public AlbumSyncRequest(String bizContextId) {
        mBizContextId = bizContextId;
    }

    public void execute() {
        AlbumDomainService.clearAlbumCache(mBizContextId, null);
    }
}
