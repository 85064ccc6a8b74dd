/*
 * Loads one page of child organizations of an organization, with an optional total count, as a
 * ResponseOrgListWithCount through CacheDao. The URL template comes from getDefaultDetailDefine
 * and is filled from the map built in get. The request also carries an authentication header for
 * the current user.
 */
package com.nd.uc.account.internal.net.request.organization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgListWithCount;
import com.nd.uc.account.internal.util.AuthUtil;

import java.util.HashMap;
import java.util.Map;

class GetChildOrgInfosDao extends CacheDao<ResponseOrgListWithCount> {
    GetChildOrgInfosDao() {
        // Never executed; only references Hack.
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
        // The query names $offset, $limit and $count begin with a literal dollar sign, which is
        // followed by the ${...} placeholder for their value.
        String api =  "${BaseUrl}/institutions/${inst_id}/organizations/${org_id}/childorgs?" +
                "with_ext=${with_ext}&with_relation=${with_relation}&with_tag=${with_tag}&$offset=${offset}&" +
                "$limit=${limit}&$count=${count}";

        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    ResponseOrgListWithCount get(long instId, long orgId, int offset, int limit, boolean withTag, boolean withRelation,
                                               boolean needCount, boolean withExt, boolean forceNet) throws DaoException {
        // Flags go in as strings and offset and limit go in as numbers. For example, withTag=true,
        // offset=0 and limit=20 yield with_tag=true&$offset=0&$limit=20.
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("org_id", orgId);
        param.put("with_ext", String.valueOf(withExt));
        param.put("with_relation", String.valueOf(withRelation));
        param.put("with_tag", String.valueOf(withTag));
        param.put("offset", offset);
        param.put("limit", limit);
        param.put("count", String.valueOf(needCount));

        // Unlike the ancestor lookup, this call adds the header returned by
        // AuthUtil.getCacheDaoAuthenticationHeader for current_user.
        return super.get(getDefaultDetailDataLayer(), param, forceNet, AuthUtil.getCacheDaoAuthenticationHeader("current_user"));
    }
}
