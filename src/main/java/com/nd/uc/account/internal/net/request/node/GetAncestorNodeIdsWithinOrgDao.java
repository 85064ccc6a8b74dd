/*
 * Requests the ids of the ancestor nodes of one node inside an organization. The path template
 * names org_id and node_id, and get fills both from its arguments. It then passes the caller's
 * forceNet flag, together with the default detail data layer, to the inherited get.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseIdList;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取某个节点的祖先节点id
 */
class GetAncestorNodeIdsWithinOrgDao extends CacheDao<ResponseIdList> {

    GetAncestorNodeIdsWithinOrgDao() {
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
        return super.getDefaultDetailDefine().withApi(
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/ancestor_nodes"
        ).withExpire(86400);

    }

    ResponseIdList get(long orgId, long nodeId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // Both ids go into the map as boxed Long values rather than as strings.
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
