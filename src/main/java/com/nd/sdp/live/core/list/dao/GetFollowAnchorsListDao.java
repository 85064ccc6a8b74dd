/*
 * Pages through followed anchors at /api/broadcasts/anchors through RxDao, as an Observable of
 * FollowAnchorsList. BatchCancelConcernAnchorsDao and FollowsBatchOperationDao send their changes
 * to the same path.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.FollowAnchorsList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 获取所有关注的主播列表
 *
 */
public class GetFollowAnchorsListDao extends RxDao<FollowAnchorsList> {
	public static final String GET_QUERY_OFFSET = "$offset";
	public static final String GET_QUERY_LIMIT = "$limit";
	public static final String GET_QUERY_SORT = "sort";
	public static final String GET_QUERY_IF_COUNT = "if_count";
	public static final String SORT_DESC = "desc";
	public static final String SORT_STAR = "star";

	public GetFollowAnchorsListDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Sends $offset, $limit and if_count=true with no sort key. For example, offset 10 and
	 * pagesize 10 give $offset=10, $limit=10 and if_count=true.
	 */
	public Observable<FollowAnchorsList> get(int offset, int pagesize) {
		AppDebugUtils.logd(getClass().getSimpleName(), "offset=" + offset + ",pagesize=" + pagesize);
		ArrayMap<String, String> query = new ArrayMap<>();
		query.put(GET_QUERY_OFFSET, String.valueOf(offset));
		query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
		query.put(GET_QUERY_IF_COUNT, "true");
		// When organization isolation is on, the query goes through getAppendOrgid instead of the
		// plain get.
		return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine() ? getAppendOrgid(query) : get(query);
	}

	@Override
	protected String getResourceUri() {
		return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/anchors";
	}
}
