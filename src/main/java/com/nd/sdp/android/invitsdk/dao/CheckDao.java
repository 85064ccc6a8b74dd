/*
 * Queries the invitation check endpoint with no parameters: check appends its path to the
 * InviteConfig base URL, and the inherited get maps the reply onto CheckResult, whose invited flag
 * carries the outcome.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.CheckResult;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class CheckDao extends RestDao<CheckResult> {

    public CheckDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    public CheckResult check() throws DaoException {
        String url = getResourceUri() + "invition/check";
        return get(url, null, CheckResult.class);
    }
}
