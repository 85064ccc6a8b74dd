/*
 * Cached DAO that loads one user by id, with the extension and tag parts switched on or off by
 * query flags. get() fills the URL placeholders from a map, and the cached layer uses the detail
 * define with an expire value of 86400.
 */
package com.nd.uc.account.internal.net.request.user;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.entity.UserInternal;

import java.util.HashMap;
import java.util.Map;

class GetUserInfoDao extends CacheDao<UserInternal> {

    GetUserInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${BaseUrl}/users/${user_id}?with_ext=${with_ext}&with_tag=${with_tag}")
                .withExpire(86400);
    }

    /**
     * The booleans are sent as the strings "true" or "false", for example
     * with_ext=true&with_tag=false. useNetData is passed through to choose cached or network data.
     */
    UserInternal get(long uid, boolean needExt, boolean needTag, boolean useNetData) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", uid);
        param.put("with_ext", String.valueOf(needExt));
        param.put("with_tag", String.valueOf(needTag));
        return get(getDefaultDetailDataLayer(), param, useNetData);
    }

}
