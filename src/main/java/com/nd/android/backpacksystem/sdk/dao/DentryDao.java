package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.smartcan.frame.dao.RestDao;

/** Opens a content-service upload folder through the backpack service (POST dentries). */
public class DentryDao extends RestDao<BPDentry> {

    @Override
    protected String getResourceUri() {
        // The host comes from the global HTTP argument, not from this class.
        return BackpackRequireUrl.DENTRIES;
    }
}
