/*
 * Reads one user's follower count from the live service. The user id is fixed at construction and
 * placed in the path, and get() sends the request with no query parameters.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.list.bean.FollowsNum;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 获取用户的粉丝数
 */
public class GetFollowsNumDao extends RxDao<FollowsNum> {

    /**
     * Final, so one instance always queries the same user.
     */
    private final long mUserId;

    public GetFollowsNumDao(long userId) {
        mUserId = userId;
    }

    public Observable<FollowsNum> get() {
        // The empty map means no query string; everything the server needs is in the path.
        return get(new ArrayMap<String, String>());
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/followers/num/" + mUserId;
    }
}
