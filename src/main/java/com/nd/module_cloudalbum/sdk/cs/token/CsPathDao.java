/*
 * Fetches the storage folder path for a business context from the service's /cs_path resource,
 * sending the context in the _maf_biz_context header of each request.
 */
package com.nd.module_cloudalbum.sdk.cs.token;

import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class CsPathDao extends RestDao<CsPathResult> {
    private String bizContext;

    public CsPathDao(String bizContext) {
        this.bizContext = bizContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CsPathResult getCsPath(Map<String, Object> queryParams) throws DaoException {
        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", this.bizContext);
        return super.get(queryParams, headers);
    }

    @Override
    public CsPathResult get(Map queryParams) throws DaoException {
        return getCsPath(queryParams);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/cs_path";
    }
}
