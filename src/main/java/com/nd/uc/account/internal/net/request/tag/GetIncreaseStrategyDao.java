/*
 * Queries, in one POST, the strategies of the listed organizations of an institution: get fills
 * inst_id and update_time in the URI and sends the organization id list as the body.
 */
package com.nd.uc.account.internal.net.request.tag;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.internal.bean.response.org.ResponseIncreaseStrategyList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 获取机构内各组织自某时间后的增量同步策略（请求体为组织 id 列表）
 */
class GetIncreaseStrategyDao extends RestDao<ResponseIncreaseStrategyList> {

    @Override
    protected String getResourceUri() {
        return "${BaseUrl}/institutions/${inst_id}/increase_strategies/actions/query?update_time=${update_time}";
    }

    ResponseIncreaseStrategyList get(long instId, List<Long> orgIds, long updateTime) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        // updateTime goes into the map as a long, not converted to text first as the boolean flags
        // of the other requests are.
        param.put("update_time", updateTime);
        return post(getResourceUri(), orgIds, param, ResponseIncreaseStrategyList.class);
    }
}
