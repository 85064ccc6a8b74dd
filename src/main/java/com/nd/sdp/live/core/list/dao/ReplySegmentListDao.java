/*
 * Pages through the segments of one replay on the replay service. getListData stores the replay id
 * and then issues a GET, and the stored id is read back when the URI is built.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * The segments of a replay, a page of {@link #PAGE_SIZE} from an offset.
 */
public class ReplySegmentListDao extends RxDao<ReplaySegmentList> {

    /**
     * Fixed page length; an offset of 40 asks for segments 40 through 59.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Set by getListData before get runs, because getResourceUri reads it; before the first call
     * it is null.
     */
    private String replayId;

    public Observable<ReplaySegmentList> getListData(String replayId, int offset) {
        this.replayId = replayId;
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        // Reuses ReplyListDao's query key names, so both list daos send offset and limit under the
        // same keys.
        query.put(ReplyListDao.GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(ReplyListDao.GET_QUERY_LIMIT, String.valueOf(PAGE_SIZE));
        return get(query);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getReplayServerHost() + "/replays/" + replayId + "/segments";
    }
}
