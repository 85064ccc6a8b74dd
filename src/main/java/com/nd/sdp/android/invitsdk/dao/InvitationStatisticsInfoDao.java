/*
 * Loads the invitation statistics for the current user: getInvitationStatistics appends the
 * statistics path to the InviteConfig base URL, and the inherited get maps the reply onto
 * InvitationStatisticsInfo. The request names no user and sends no parameters.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 当前用户相关的奖励统计/(邀请人数，奖励统计)
 */
public class InvitationStatisticsInfoDao extends RestDao<InvitationStatisticsInfo> {

    public InvitationStatisticsInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获得当前用户相关的奖励统计
     *
     * @return
     * @throws DaoException
     */
    public InvitationStatisticsInfo getInvitationStatistics() throws DaoException {
        String url = getResourceUri() + "statistics/invition";
        return get(url, null, InvitationStatisticsInfo.class);
    }
}
