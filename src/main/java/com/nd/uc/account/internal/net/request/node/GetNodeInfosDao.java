/*
 * Fetches several nodes of an organization in one POST: get fills the org_id and with_ext
 * placeholders of the URI, sends the node id list as the body and returns the parsed node list.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 批量获取组织内的节点信息（请求体为节点 id 列表）
 */
class GetNodeInfosDao extends RestDao<ResponseNodeList> {

    @Override
    protected String getResourceUri() {
        return "${BaseUrl}/organizations/${org_id}/orgnodes/actions/query?with_ext=${with_ext}";
    }

    ResponseNodeList get(long orgId, List<Long> nodeIds, boolean withExt) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        // Put in as the text true or false.
        param.put("with_ext", String.valueOf(withExt));
        return post(getResourceUri(), nodeIds, param, ResponseNodeList.class);
    }
}
