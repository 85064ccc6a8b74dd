package com.nd.android.appbox.dao;

import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.appbox.model.AppList;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * The app list, GET {applist_url}apps (for a role: ?role=), kept in the cache; the cache is kept
 * apart by the caller's extra key (e.g. per user) and by role.
 */
public class AppListDao extends CacheDao<AppList> {

    /** What keeps one caller's cached lists apart from another's. */
    public interface CacheExtraKey {
        String getCacheExtraKey();
    }

    private final String mRole;
    /**
     * The value is 0 until setExpireTime is called. It is read only when the detail define is
     * built.
     */
    private int mExpireSeconds;

    public AppListDao(CacheExtraKey cacheExtraKey, String role) {
        mRole = role;
        String extraKey = cacheExtraKey == null ? "" : cacheExtraKey.getCacheExtraKey();
        // The cache key joins the class name, the extra key and the role, for example
        // "...AppListDao?u1&role=t". This keeps each user and role apart. A null key or role
        // counts as "".
        setApi(new Api(AppListDao.class.getName() + "?" + extraKey + "&role=" + (role == null ? "" : role)));
    }

    /** How long the cached list counts as fresh. */
    public void setExpireTime(int seconds) {
        mExpireSeconds = seconds;
    }

    @Override
    protected String getResourceUri() {
        // The base address ends in "/" or is "", so this gives ".../apps", or just "apps" before
        // setup.
        String uri = AppManager.getInstance().getAppListUrl() + "apps";
        // A null or empty role leaves out the query; any other role is appended as given.
        return TextUtils.isEmpty(mRole) ? uri : uri + "?role=" + mRole;
    }

    @Override
    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine(getResourceUri(), mExpireSeconds);
    }
}
