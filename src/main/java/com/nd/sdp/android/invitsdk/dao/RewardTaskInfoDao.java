/*
 * Loads the reward sequence configuration: getConfig appends the reward config path to the
 * InviteConfig base URL with no parameters, and the inherited get maps the reply onto
 * RewardTaskInfo.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.RewardTaskInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取奖励序列配置
 */
public class RewardTaskInfoDao extends RestDao<RewardTaskInfo> {
    public RewardTaskInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获取奖励配置
     *
     * @return
     * @throws DaoException
     */
    public RewardTaskInfo getConfig() throws DaoException{
        String url = getResourceUri() + "config/reward";
        return get(url, null, RewardTaskInfo.class);
    }
}
