/*
 * Fetches a single organization by id as an OrgInternal through CacheDao. The URL template takes
 * only the organization id plus a relation flag and a tag flag. Unlike the institution-scoped
 * lookups, no institution id is bound.
 */
package com.nd.uc.account.internal.net.request.organization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.entity.OrgInternal;

import java.util.HashMap;
import java.util.Map;

class GetOrgInfoDao extends CacheDao<OrgInternal> {
    GetOrgInfoDao() {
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
        String api =  "${BaseUrl}/organizations/${org_id}?with_relation=${with_relation}&with_tag=${with_tag}";

        // The expiry value 86400 is set on the framework's default detail definition.
        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    OrgInternal get(long orgId, boolean withRelation, boolean withTag, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        // org_id fills the path segment. For example, withRelation=false and withTag=true produce
        // with_relation=false&with_tag=true.
        param.put("org_id", orgId);
        param.put("with_relation", String.valueOf(withRelation));
        param.put("with_tag", String.valueOf(withTag));
        return super.get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
