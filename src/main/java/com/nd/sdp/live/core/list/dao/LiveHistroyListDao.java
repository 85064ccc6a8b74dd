/*
 * Fetches one page of the user's watch history as an Observable of VideoBroadcastList. The query
 * is pinned to type 0 (live, per the existing note), and a total count is always requested.
 * ReplayHistroyListDao fetches the same path with type 1 on the replay host.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 我的观看历史记录
 */
public class LiveHistroyListDao extends RxDao<VideoBroadcastList>{
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String GET_QUERY_TYPE = "type";

    public LiveHistroyListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * With offset 20 and pagesize 10, the query is $offset=20, $limit=10, if_count=true, type=0.
     * The values are sent as decimal strings with no range checks, so negative values pass through
     * as typed.
     */
    public Observable<VideoBroadcastList> get(int offset,int pagesize){
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        query.put(GET_QUERY_IF_COUNT, "true");
        // 类型 0:直播
        query.put(GET_QUERY_TYPE, String.valueOf(0));
        // The global quarantine flag picks getAppendOrgid or the plain inherited get. The query
        // map itself is identical in both cases.
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()?getAppendOrgid(query):get(query);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost()+"/api/watch/history";
    }
}
