/*
 * Fetches the organization list that belongs to one institution id, using a path template handled
 * by the inherited CacheDao logic. The single placeholder inst_id is filled from the map built in
 * get(long).
 */
package com.nd.uc.account.internal.net.request.institution;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgList;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 通过机构ID获取其下的组织列表
 */
class GetOrgInfosByInstitutionDao extends CacheDao<ResponseOrgList> {

    GetOrgInfosByInstitutionDao() {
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
                "${BaseUrl}/institutions/${inst_id}/orgs"
        ).withExpire(86400);

    }

    ResponseOrgList get(long instId) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        // param is a Map, so this call resolves to the inherited get(Map) and does not recurse
        // into get(long); unlike the node DAOs, no forceNet flag is passed.
        return get(param);
    }
}
