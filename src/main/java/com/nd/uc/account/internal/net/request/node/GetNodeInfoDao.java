/*
 * Fetches one node of an organization, always asking for extension data and asking for tags only
 * when requested. get fills org_id, node_id and with_tag and forwards forceNet to the inherited
 * get with the default detail data layer.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.entity.NodeInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取某个节点的信息
 */
class GetNodeInfoDao extends CacheDao<NodeInternal> {

    GetNodeInfoDao() {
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
        // with_ext is fixed to true in the template, so get takes no withExt argument and puts no
        // with_ext key.
        return super.getDefaultDetailDefine().withApi(
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}?with_tag=${with_tag}&with_ext=true"
        ).withExpire(86400);

    }

    NodeInternal get(long orgId, long nodeId, boolean withTag, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        param.put("with_tag", String.valueOf(withTag));
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
