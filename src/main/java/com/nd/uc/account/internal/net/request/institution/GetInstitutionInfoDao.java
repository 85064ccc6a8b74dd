/*
 * Fetches one institution record matched by app id, institution code and institution name, through
 * the cached data layer inherited from CacheDao. getDefaultDetailDefine supplies a URL template
 * with named placeholders, and getInstitutionInfo builds the map that fills them before calling
 * the inherited get.
 */
package com.nd.uc.account.internal.net.request.institution;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.entity.InstitutionInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 获取机构信息
 */
class GetInstitutionInfoDao extends CacheDao<InstitutionInternal> {

    GetInstitutionInfoDao() {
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
        // The placeholders app_id, inst_code and inst_name are filled from the keys put in
        // getInstitutionInfo, so renaming only one side breaks the match.
        return super.getDefaultDetailDefine().withApi(
                "${BaseUrl}/institutions/actions/search?app_id=${app_id}&inst_code=${inst_code}&inst_name=${inst_name}"
        ).withExpire(86400);

    }

    InstitutionInternal getInstitutionInfo(String appId, String instCode,String instName) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("app_id", appId);
        param.put("inst_code", instCode);
        param.put("inst_name", instName);
        return get(param);
    }
}
