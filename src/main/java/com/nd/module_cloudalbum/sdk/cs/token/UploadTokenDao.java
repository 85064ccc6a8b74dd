package com.nd.module_cloudalbum.sdk.cs.token;

import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a TokenRequest to the upload_token endpoint, with the biz context carried in the
 * _maf_biz_context header.
 */
public class UploadTokenDao extends RestDao<TokenInfo> {
    private String bizContext;

    public UploadTokenDao(String bizContext) {
        this.bizContext = bizContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public <R> R postUploadToken(TokenRequest tokenRequest, Map<String, Object> queryParams, Class<R> resultClass) throws DaoException {
        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", this.bizContext);
        return super.post(tokenRequest, queryParams, resultClass, headers);
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/upload_token";
    }

    /**
     * Overrides the generic post so the header is added; a non-TokenRequest argument throws
     * ClassCastException.
     */
    @Override
    public Object post(Object tokenRequest, Map queryParams, Class resultClass) throws DaoException {
        return postUploadToken((TokenRequest) tokenRequest, queryParams, resultClass);
    }
}
