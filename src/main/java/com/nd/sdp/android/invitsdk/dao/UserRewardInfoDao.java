/*
 * Pages through the user's reward records. getMyReward builds a URL with count, offset and limit
 * parameters. It passes that URL, together with the map SearchUtil builds from pageNo and
 * pageSize, to the inherited get. The reply is read as a CommonList of UserRewardInfo.
 */
package com.nd.sdp.android.invitsdk.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.sdp.android.invitsdk.util.SearchUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class UserRewardInfoDao extends RestDao<UserRewardInfo> {

    public UserRewardInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获得我的奖励列表
     *
     * @param pageNo
     * @param pageSize
     * @return
     * @throws DaoException
     */
    public CommonList<UserRewardInfo> getMyReward(int pageNo, int pageSize) throws DaoException {
        // The ${offset} and ${limit} tokens are left in the string on purpose, to be filled from
        // the params map.
        String url = getResourceUri() + "reward?$count=true&$offset=${offset}&$limit=${limit}";
        Map<String, Object> params = SearchUtil.getSearchMap(pageNo, pageSize);
        // The anonymous TypeReference subclass keeps the full generic type
        // CommonList<UserRewardInfo> at runtime, so Jackson can map the list elements to
        // UserRewardInfo.
        return get(url, params, new TypeReference<CommonList<UserRewardInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }
}
