/*
 * Fetches role data from a caller-supplied roles URL. Each retrieveData call builds a new roles
 * DAO for that URL, sets its expiry, and passes the listener, parameters and force flag to it.
 * Headers derived from the business context id go with the request.
 */
package com.nd.android.sdp.extend.appbox_ui.command;

import com.nd.android.appbox.dao.AppRolesDao;
import com.nd.android.sdp.extend.appbox_ui.utils.ApplistAddUrlHeaderUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 由于有的应用需要根据传入用户的上下文来决定显示的角色和应用
 * 因此需要做定制的数据同步命令
 */

public class SyncRolesDataCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    private final String mRolesUrl;
    private String mBizContextId;

    public SyncRolesDataCmd(String rolesUrl, String bizContextId) {
        mRolesUrl = rolesUrl;
        mBizContextId = bizContextId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean isForceRequest) {
        // A new DAO per call, so no cache settings or listener state leak between retrievals.
        AppRolesDao appRolesDao = new AppRolesDao(mRolesUrl);
        appRolesDao.setExpireTime(7200);
        appRolesDao.get(listener, param, isForceRequest, ApplistAddUrlHeaderUtil.getHeaderMap(mBizContextId));
    }
}
