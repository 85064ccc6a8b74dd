/*
 * Searches nodes by name under one node of an organization and returns a ResponseNodeList through
 * CacheDao. getDefaultDetailDefine supplies the template and the expiry value. get binds the
 * organization and node ids into the path, and the name, extension flag and descendant flag into
 * the query.
 */
package com.nd.uc.account.internal.net.request.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;

import java.util.HashMap;
import java.util.Map;

class SearchNodeWithinOrgDao extends CacheDao<ResponseNodeList> {
    SearchNodeWithinOrgDao() {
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
        // descendant carries the needDescendant flag as true or false.
        String api =  "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/actions/search?" +
                "name=${name}&with_ext=${with_ext}&descendant=${descendant}";
        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    ResponseNodeList get(long orgId, long nodeId, String name, boolean withExt,
                                       boolean needDescendant, boolean forceNet) throws DaoException {
        // Keys must match the ${...} names in the template, for example org_id for ${org_id}. Ids
        // go in as longs and flags go in as strings.
        Map<String, Object> bindParams = new HashMap<>();
        bindParams.put("org_id", orgId);
        bindParams.put("node_id", nodeId);
        bindParams.put("name", name);
        bindParams.put("with_ext", String.valueOf(withExt));
        bindParams.put("descendant", String.valueOf(needDescendant));
        return super.get(getDefaultDetailDataLayer(), bindParams, forceNet);
    }
}
