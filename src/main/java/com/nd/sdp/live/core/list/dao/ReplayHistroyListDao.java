/*
 * Fetches one page of the user's replay watch history as an Observable of ReplayHistroyList. It
 * sends the same paging and count keys as LiveHistroyListDao, but pins type to 1 and targets the
 * replay server host. The quarantine flag picks between getAppendOrgid and the plain inherited
 * get.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.ReplayHistroyList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 我的观看历史记录
 */
public class ReplayHistroyListDao extends RxDao<ReplayHistroyList>{
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String GET_QUERY_TYPE = "type";

    public ReplayHistroyListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * With offset 10 and pagesize 10, the query is $offset=10, $limit=10, if_count=true, type=1.
     * Values are converted with String.valueOf and are not validated.
     */
    public Observable<ReplayHistroyList> get(int offset,int pagesize){
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        query.put(GET_QUERY_IF_COUNT, "true");
        // 类型 1:回放
        query.put(GET_QUERY_TYPE, String.valueOf(1));
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()?getAppendOrgid(query):get(query);
    }

    @Override
    protected String getResourceUri() {
        // The path is the same as the live history's, so the host and the type value are what
        // separate the two lists.
        return SmartLiveEnvironment.getReplayServerHost()+"/api/watch/history";
    }
}
