/*
 * Fetches one page of followed broadcasts from /api/broadcasts/follows through RxDao, as an
 * Observable of VideoBroadcastList. It has the same paging pattern as BroadCastListDao but no
 * catalog, scope or sort choice.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 获取我关注的直播
 */
public class GetFollowsListDao extends RxDao<VideoBroadcastList> {
	public static final String GET_QUERY_OFFSET = "$offset";
	public static final String GET_QUERY_LIMIT = "$limit";
	public static final String GET_QUERY_SORT = "sort";
	public static final String GET_QUERY_IF_COUNT = "if_count";
	public static final String SORT_DESC = "desc";
	public static final String SORT_STAR = "star";

	public GetFollowsListDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Unlike BroadCastListDao, this method has no sort argument: sort=desc and if_count=true are
	 * added on every call. For example, offset 0 and pagesize 15 give $offset=0, $limit=15,
	 * sort=desc and if_count=true.
	 */
	public Observable<VideoBroadcastList> get(int offset, int pagesize) {
		AppDebugUtils.logd(getClass().getSimpleName(), "offset=" + offset + ",pagesize=" + pagesize);
		ArrayMap<String, String> query = new ArrayMap<>();
		query.put(GET_QUERY_OFFSET, String.valueOf(offset));
		query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
		query.put(GET_QUERY_SORT, SORT_DESC);
		query.put(GET_QUERY_IF_COUNT, "true");
        // When isolation is on, getAppendOrgid receives the same map; otherwise the plain get
        // does.
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine() ? getAppendOrgid(query) : get(query);
	}

	@Override
	protected String getResourceUri() {
		return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/follows";
	}
}
