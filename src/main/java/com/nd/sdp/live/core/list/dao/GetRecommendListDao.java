/*
 * Fetches one page of the recommendation list for a single broadcast as an Observable of
 * LiveSearchList. The id given to the constructor goes into the resource path. get(offset,
 * pagesize) builds the query map and picks one of two inherited request paths, depending on a
 * global config flag. The sort order is always desc, and a total count is always requested.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.LiveSearchList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 推荐直播列表
 */

public class GetRecommendListDao extends RxDao<LiveSearchList> {

    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String GET_QUERY_SORT = "sort";

    public static final String SORT_STAR = "star";
    public static final String SORT_DESC = "desc";
    /**
     * Public and mutable. getResourceUri reads it on every call, so changing it after construction
     * redirects any later request.
     */
    public int bussines_id;

    /****
     * 构造器
     * @param bussines_id 详情id
     */
    public GetRecommendListDao(int bussines_id){
        this.bussines_id = bussines_id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取推荐列表
     * @param offset 条目偏移
     * @param pagesize 每页数目
     */
    public Observable<LiveSearchList> get(int offset, int pagesize) {
        // Logs the paging values under the class's simple name before the query is built.
        AppDebugUtils.logd(this.getClass().getSimpleName(),"offset="+offset+",pagesize="+pagesize);
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        query.put(GET_QUERY_SORT, SORT_DESC);
        query.put(GET_QUERY_IF_COUNT, "true");
        // When issSmartLiveSupportOrgQuarantine() is true, the query goes through getAppendOrgid;
        // otherwise it goes through the inherited get(query). Both return the Observable
        // unchanged.
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()?getAppendOrgid(query):get(query);
    }

    @Override
    protected String getResourceUri() {
        // For a bussines_id of 42, the path ends with "/api/broadcasts/42/recommends" on the live
        // server host.
        return SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/"+bussines_id+"/recommends";
    }
}
