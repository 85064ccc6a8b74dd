/*
 * Fetches the app list for one role and business context. Each retrieveData call builds a new
 * app-list DAO from the cache key and role captured at construction, sets its expiry and passes
 * the caller's listener, parameters and force flag to it. A header map derived from the business
 * context id goes with the request. The command keeps no other state between calls.
 */
package com.nd.android.sdp.extend.appbox_ui.command;

import android.support.annotation.Nullable;

import com.nd.android.appbox.dao.AppListDao;
import com.nd.android.sdp.extend.appbox_ui.utils.ApplistAddUrlHeaderUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 由于有的应用需要根据传入用户的上下文来决定显示的角色和应用
 * 因此需要做定制的数据同步命令
 */

public class SyncAppDataCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    private AppListDao.CacheExtraKey mCacheExtraKey;
    private String mRole;
    private String mBizContextId;

    public SyncAppDataCmd(@Nullable AppListDao.CacheExtraKey pCacheExtraKey,
                          String role, String bizContextId) {
        mCacheExtraKey = pCacheExtraKey;
        mRole = role;
        mBizContextId = bizContextId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean isForceRequest) {
        // A fresh DAO per call, so the expiry set below applies only to this request and nothing
        // carries over between retrievals.
        AppListDao appListDao = new AppListDao(mCacheExtraKey, mRole);
        appListDao.setExpireTime(7200);
        // Results reach the caller only through listener; the context id is sent as request
        // headers built by the utility.
        appListDao.get(listener, param, isForceRequest, ApplistAddUrlHeaderUtil.getHeaderMap(mBizContextId));
    }
}
