/*
 * Polls for rewards earned since a given time: getUnread puts searchTime into the cache_time query
 * parameter on the InviteConfig base URL, and the inherited get maps the reply onto
 * InvitationNewReward.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.InvitationNewReward;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 新奖励情况
 */
public class InvitationNewRewardDao extends RestDao<InvitationNewReward> {
    public InvitationNewRewardDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 检查新奖励情况
     *
     * @param searchTime
     * @return
     * @throws DaoException
     */
    public InvitationNewReward getUnread(long searchTime) throws DaoException {
        // searchTime is written as its decimal value, so 1500 yields cache_time=1500.
        String url = getResourceUri() + "statistics/new_reward?cache_time=" + searchTime;
        return get(url, null, InvitationNewReward.class);
    }
}
