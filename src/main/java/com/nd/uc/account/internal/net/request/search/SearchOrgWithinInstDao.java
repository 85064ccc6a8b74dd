/*
 * Searches organizations in an institution by name and organization code and returns a
 * ResponseOrgList through CacheDao. get binds the institution id, name, code and extension flag
 * into the template. It passes them with the detail data layer and forceNet.
 */
package com.nd.uc.account.internal.net.request.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgList;

import java.util.HashMap;
import java.util.Map;

class SearchOrgWithinInstDao extends CacheDao<ResponseOrgList> {
    SearchOrgWithinInstDao() {
        // Never executed; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Unlike the other DAOs here, getResourceUri returns a template. That template matches the
        // one in getDefaultDetailDefine character for character, so the two should be edited
        // together.
        return "${BaseUrl}/institutions/${inst_id}/organizations/actions/search?name=${name}&org_code=${org_code}&with_ext=${with_ext}";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Both name and org_code are always present in the query, and each is filled from the map.
        String api =  "${BaseUrl}/institutions/${inst_id}/organizations/actions/search?" +
                "name=${name}&org_code=${org_code}&with_ext=${with_ext}";
        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    ResponseOrgList get(long instId, String name, String orgCode,
                                      boolean withExt, boolean forceNet) throws DaoException {
        Map<String, Object> bindParams = new HashMap<>();
        bindParams.put("inst_id", instId);
        bindParams.put("name", name);
        bindParams.put("org_code", orgCode);
        bindParams.put("with_ext", String.valueOf(withExt));
        return super.get(getDefaultDetailDataLayer(), bindParams, forceNet);
    }

}
