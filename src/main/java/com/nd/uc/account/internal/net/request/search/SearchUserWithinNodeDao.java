/*
 * Searches users by keyword under one node of an organization, with a descendant flag, and returns
 * a ResponseUserList through CacheDao. get binds the ids and flags into the template from
 * getDefaultDetailDefine.
 */
package com.nd.uc.account.internal.net.request.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseUserList;

import java.util.HashMap;
import java.util.Map;

class SearchUserWithinNodeDao extends CacheDao<ResponseUserList> {
    SearchUserWithinNodeDao() {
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
        // The path ids come from org_id and node_id, and descendant receives needDescendant as
        // true or false.
        String api =  "${BaseUrl}/organizations/${org_id}/orgnodes/${node_id}/users/actions/search?" +
                "keyword=${keyword}&with_ext=${with_ext}&descendant=${descendant}";
         return super.getDefaultDetailDefine()
                 .withApi(api)
                 .withExpire(86400);
    }

    ResponseUserList get(long orgId, long nodeId, String keyword, boolean withExt,
                                       boolean needDescendant, boolean forceNet) throws DaoException {
        // No paging values are bound, and the template has no limit or offset.
        Map<String, Object> bindParams = new HashMap<>();
        bindParams.put("org_id", orgId);
        bindParams.put("node_id", nodeId);
        bindParams.put("keyword", keyword);
        bindParams.put("with_ext", String.valueOf(withExt));
        bindParams.put("descendant", String.valueOf(needDescendant));

        // No authentication header is passed here, unlike in the child organization lookups.
        return super.get(getDefaultDetailDataLayer(), bindParams, forceNet);
    }
}
