/*
 * Fetches a session from the album service's "/session" endpoint and sends the business context
 * given at construction as a request header. Both fetchSession and the overridden get go through
 * the same header-adding call, so every read made through this DAO carries that context.
 */
package com.nd.module_cloudalbum.sdk.dao;

import com.nd.module_cloudalbum.sdk.bean.session.Session;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class SessionDao extends RestDao<Session> {

    /**
     * Sent as the "_maf_biz_context" header on each fetch.
     */
    private String bizContext;


    public SessionDao(String businessContext) {
        bizContext = businessContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Session fetchSession(Map<String, Object> params) throws DaoException {
        Session session;
        Map<String, Object> header = new HashMap<>();
        header.put("_maf_biz_context", bizContext);
        // Uses the two-argument super.get, so the get(Map) override below is not entered again.
        session = super.get(params, header);
        return session;
    }

    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/session";
    }

    @Override
    public Session get(Map map) throws DaoException {
        return fetchSession(map);
    }
}
