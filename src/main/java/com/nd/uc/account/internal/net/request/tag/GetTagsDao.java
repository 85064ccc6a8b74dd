/*
 * Fetches an institution's tag list through a cached DAO whose URL template is built per call.
 * get() appends an optional query part to mUrl for each filter that is set, and puts the matching
 * value into the parameter map that fills the ${...} placeholders. getDefaultDetailDefine() then
 * reads the finished mUrl. All filters are appended before the data layer is requested.
 */
package com.nd.uc.account.internal.net.request.tag;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseInstTagList;

import java.util.HashMap;
import java.util.Map;

public class GetTagsDao extends CacheDao<ResponseInstTagList> {

    /**
     * Template whose ${BaseUrl} and ${inst_id} placeholders, plus any appended query placeholders,
     * are filled from the parameter map. get() mutates it, and TagApi creates a new instance for
     * each request.
     */
    private StringBuilder mUrl = new StringBuilder("${BaseUrl}/institutions/${inst_id}/tags");

    public GetTagsDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Reads mUrl at call time, so it picks up whatever query parts get() appended; the cache
        // entry gets an expire value of 86400.
        return super.getDefaultDetailDefine().withApi(mUrl.toString())
                .withExpire(86400);
    }

    /**
     * inst_id is always sent. A filter is added only when set: tagDimensionId when non-zero, the
     * int filters when greater than zero. For example, instId 9 and type 2 with the rest 0 gives
     * ".../tags?type=${type}" with params {inst_id=9, type=2}.
     */
    ResponseInstTagList get(long instId, long tagDimensionId, int type, int visibleStatus,
            int queryStatus, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        if (tagDimensionId != 0) {
            appendQuery("tag_dimension_id=${tag_dimension_id}");
            param.put("tag_dimension_id", tagDimensionId);
        }

        if (type > 0) {
            appendQuery("type=${type}");
            param.put("type", type);
        }

        if (visibleStatus > 0) {
            appendQuery("visible_status=${visible_status}");
            param.put("visible_status", visibleStatus);
        }

        if (queryStatus > 0) {
            appendQuery("query_status=${query_status}");
            param.put("query_status", queryStatus);
        }

        // forceNet is passed to the cached get, which decides between cached and network data.
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    // 第一个查询参数用 "?" 连接，其余用 "&"
    private void appendQuery(String query) {
        mUrl.append(mUrl.indexOf("?") < 0 ? "?" : "&").append(query);
    }
}
