/*
 * Requests full information for the ancestor nodes of one node inside an organization, optionally
 * with extension data. get maps org_id, node_id and with_ext onto the placeholders of the path
 * template. It forwards forceNet to the inherited get with the default detail data layer.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取某个节点在组织内的祖先节点信息
 */
class GetAncestorNodeInfosWithinOrgDao extends CacheDao<ResponseNodeList> {

    GetAncestorNodeInfosWithinOrgDao() {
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
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/ancestor_nodeinfos?with_ext=${with_ext}"
        ).withExpire(86400);
    }

    ResponseNodeList get(long orgId, long nodeId, boolean withExt, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The flag is stored as text, so true becomes "true" in the with_ext query value.
        param.put("with_ext", String.valueOf(withExt));
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
