package com.nd.android.appbox.dao;

import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * The roles of the user (the component's get_rolelist_url), kept in the cache: {"items":[{"code"}]}.
 */
public class AppRolesDao extends CacheDao<Map> {

    private final String mRolesUrl;
    /**
     * The value is 0 until setExpireTime is called.
     */
    private int mExpireSeconds;

    public AppRolesDao(String rolesUrl) {
        mRolesUrl = rolesUrl;
        // The cache key holds only the address, so callers asking the same roles address share one
        // cached entry.
        setApi(new Api(AppRolesDao.class.getName() + "?" + rolesUrl));
    }

    /** How long the cached roles count as fresh. */
    public void setExpireTime(int seconds) {
        mExpireSeconds = seconds;
    }

    @Override
    protected String getResourceUri() {
        return mRolesUrl;
    }

    @Override
    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine(getResourceUri(), mExpireSeconds);
    }
}
