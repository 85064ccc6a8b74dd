/*
 * Fetches the localized app configuration: getAppConfig appends the config path and the language
 * to the InviteConfig base URL, and the inherited get maps the reply onto AppConfig.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.AppConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class AppConfigDao extends RestDao<AppConfig> {

    public AppConfigDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获得平台国际化配置信息
     *
     * @param lan
     * @return
     * @throws DaoException
     */
    public AppConfig getAppConfig(String lan) throws DaoException {
        // The language is concatenated as is, so a null lan becomes the text null in the query.
        String url = getResourceUri() + "config/app?lang=" + lan;
        return get(url, null, AppConfig.class);
    }

}
