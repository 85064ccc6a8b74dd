/*
 * Static factory for ALBUM-type sync jobs: it creates a CloudAlbumSyncInfo and stores catalog id,
 * uid and env under the exact keys createAlbumSyncTask checks, so a built job can produce a worker
 * once its dispatcher is set.
 */
package com.nd.module_cloudalbum.sdk.sync;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.sdp.imapp.fix.Hack;

public final class CloudAlbumSyncInfoBuilder {

    public CloudAlbumSyncInfoBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final static CloudAlbumSyncInfo buildAlbumSyncInfo(String id, String catalogId, AlbumOwner owner, String uid,
            String env, String bizContextId) {
        CloudAlbumSyncInfo syncInfo = new CloudAlbumSyncInfo(id, owner, SyncType.ALBUM, bizContextId);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_CATALOG_ID, catalogId);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_UID, uid);
        syncInfo.addParam(CloudAlbumSyncInfo.PARAMS_KEY_ENV, env);
        return syncInfo;
    }

}
