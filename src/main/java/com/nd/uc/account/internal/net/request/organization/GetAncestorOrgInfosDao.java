/*
 * Fetches the ancestor organizations of one organization in an institution as a ResponseOrgsList
 * through the CacheDao framework. getDefaultDetailDefine supplies the URL template and the expiry
 * value. get fills the template's placeholders from its arguments and hands them to CacheDao.get
 * together with the detail data layer and the forceNet flag.
 */
package com.nd.uc.account.internal.net.request.organization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgsList;

import java.util.HashMap;
import java.util.Map;

class GetAncestorOrgInfosDao extends CacheDao<ResponseOrgsList> {
    GetAncestorOrgInfosDao() {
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
        // Every ${...} placeholder except BaseUrl is bound by a key of the same name in get.
        // with_ext receives the text true or false, so withExt=true yields with_ext=true.
        String api =  "${BaseUrl}/institutions/${inst_id}/organizations/${org_id}/ancestor_orginfos?" +
                "with_ext=${with_ext}";

        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    ResponseOrgsList get(long instId, long orgId, boolean withExt, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("org_id", orgId);
        param.put("with_ext", String.valueOf(withExt));
        return super.get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
