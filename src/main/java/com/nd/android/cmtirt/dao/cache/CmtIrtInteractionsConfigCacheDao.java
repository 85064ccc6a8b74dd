package com.nd.android.cmtirt.dao.cache;

import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.frame.dao.CacheDao;

/**
 * A business's interaction setting of one kind (CmtIrtRequireUrl.CONFIG/{bizType}/{type}), kept in
 * the data layer's cache.
 */
public class CmtIrtInteractionsConfigCacheDao extends CacheDao<CmtIrtConfig> {

    private final String mBizType;
    private final String mType;

    public CmtIrtInteractionsConfigCacheDao(String bizType, String type) {
        mBizType = bizType;
        mType = type;
    }

    @Override
    protected String getResourceUri() {
        // Each bizType and type pair gets its own address, so their cached settings stay apart;
        // "news" and "praise" give .../configs/news/praise.
        return CmtIrtRequireUrl.CONFIG + "/" + mBizType + "/" + mType;
    }
}
