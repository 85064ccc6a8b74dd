/*
 * Asks the service, in one POST, for the user counts of several nodes of an organization: get
 * fills the org_id and need_descendant placeholders of the resource URI and sends the node id list
 * as the request body.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.internal.bean.response.org.ResponseCountWithNodeIdList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 批量获取组织内各节点的用户数（请求体为节点 id 列表）
 */
class GetCountsOfUserWithinNodeDao extends RestDao<ResponseCountWithNodeIdList> {

    @Override
    protected String getResourceUri() {
        return "${BaseUrl}/organizations/${org_id}/orgnodes/users/actions/count?need_descendant=${need_descendant}";
    }

    ResponseCountWithNodeIdList get(long orgId, List<Long> nodeIds, boolean needDescendant) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        // The flag goes into the parameter map as the text true or false, not as a Boolean.
        param.put("need_descendant", String.valueOf(needDescendant));
        return post(getResourceUri(), nodeIds, param, ResponseCountWithNodeIdList.class);
    }
}
