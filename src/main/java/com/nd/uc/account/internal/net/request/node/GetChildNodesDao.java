/*
 * Pages through the child nodes of one organization node. get fills every placeholder of the
 * template: ids and paging numbers as boxed numbers, and the three flags as strings. It passes
 * forceNet to the inherited get with the default detail data layer.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeListWithCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取某个节点的子节点
 */
class GetChildNodesDao extends CacheDao<ResponseNodeListWithCount> {

    GetChildNodesDao() {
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
        // The query names for offset, limit and count carry a $ prefix while their placeholders do
        // not, so the map keys stay offset, limit and count.
        return super.getDefaultDetailDefine().withApi(
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/childnodes?with_ext=${with_ext}&with_tag=${with_tag}&$offset=${offset}&$limit=${limit}&$count=${count}"
        ).withExpire(86400);

    }

    ResponseNodeListWithCount get(long orgId, long nodeId, int offset, int limit, boolean withTag, boolean withExt
            , boolean needCount, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        param.put("offset", offset);
        param.put("limit", limit);
        param.put("with_tag", String.valueOf(withTag));
        param.put("with_ext", String.valueOf(withExt));
        // needCount fills the count placeholder, so false is sent as "false".
        param.put("count", String.valueOf(needCount));
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
