/*
 * Pages through the users attached to one organization node, optionally filtered by tags and with
 * tag, extension and total-count flags. get fills each placeholder of the template from its
 * arguments. It forwards forceNet to the inherited get with the default detail data layer.
 */
package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseUserListWithCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取某个节点下的用户信息
 */
class GetUserInfosWithinNodeDao extends CacheDao<ResponseUserListWithCount> {

    GetUserInfosWithinNodeDao() {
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
                "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/users?with_ext=${with_ext}&with_tag=${with_tag}&tags=${tags}&$offset=${offset}&$limit=${limit}&$count=${count}"
        ).withExpire(86400);

    }

    /**
     * The argument order is tagIds, withTag, withExt, needCount, forceNet, which differs from the
     * with_ext-then-with_tag order in the template, so callers must follow this order.
     */
    ResponseUserListWithCount get(long orgId, long nodeId, int offset, int limit, String tagIds, boolean withTag, boolean withExt, boolean needCount, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        param.put("offset", offset);
        param.put("limit", limit);
        // tagIds goes into the map exactly as given, with no conversion.
        param.put("tags", tagIds);
        param.put("with_tag", String.valueOf(withTag));
        param.put("count", String.valueOf(needCount));
        param.put("with_ext", String.valueOf(withExt));
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
