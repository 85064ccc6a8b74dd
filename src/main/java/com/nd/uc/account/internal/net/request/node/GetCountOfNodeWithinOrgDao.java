/*
 * A CacheDao-backed lookup of how many child nodes sit under one node of an organization,
 * optionally counting all descendants; the caller's forceNet flag is passed through to
 * CacheDao.get.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取组织内某节点下的节点数（可含所有下级）
 */
class GetCountOfNodeWithinOrgDao extends CacheDao<ResponseCount> {

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The API template holds all three placeholders, and entries get an expiry of 86400
        // through withExpire.
        return super.getDefaultDetailDefine().withApi(
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/childnodes/actions/count?contain_descendant=${contain_descendant}"
        ).withExpire(86400);
    }

    ResponseCount get(long orgId, long nodeId, boolean containDescendant, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The flag is bound as text, so true yields contain_descendant=true in the query.
        param.put("contain_descendant", String.valueOf(containDescendant));
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
