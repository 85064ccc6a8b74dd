/*
 * Loads one page of child organizations through the public institution path and returns a
 * ResponseOrgListWithCount from CacheDao. Unlike the non-public child lookup, the template has no
 * with_ext or with_tag parameters. get binds only the relation flag, the paging values and the
 * count flag.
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

class GetChildOrgPublicInfosDao extends CacheDao<ResponseOrgListWithCount> {
    GetChildOrgPublicInfosDao() {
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
        // Only ${with_relation}, ${offset}, ${limit} and ${count} are query placeholders; inst_id
        // and org_id fill path segments.
        String api =  "${BaseUrl}/public/institutions/${inst_id}/organizations/${org_id}/childorgs?" +
                "with_relation=${with_relation}&$offset=${offset}&" + "$limit=${limit}&$count=${count}";

        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    ResponseOrgListWithCount get(long instId, long orgId, int offset, int limit, boolean withRelation,
                                 boolean count, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("org_id", orgId);
        param.put("with_relation", String.valueOf(withRelation));
        param.put("offset", offset);
        // The count flag becomes the text true or false for $count. The order of puts does not
        // matter, since the HashMap holds the values by name.
        param.put("count", String.valueOf(count));
        param.put("limit", limit);

        return super.get(getDefaultDetailDataLayer(), param, forceNet, AuthUtil.getCacheDaoAuthenticationHeader("current_user"));
    }
}
