/*
 * Reads one replay by the id fixed at construction: getObservable calls the inherited get with an
 * empty query map, and getResourceUri names that replay's address on the replay service host.
 */
package com.nd.sdp.live.core.play.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * One replay with its addresses, read from the replay service.
 */
public class ReplayQueryDao extends RxDao<ReplayEntity> {

    private final String replayId;

    public ReplayQueryDao(String replayId) {
        this.replayId = replayId;
    }

    public Observable<ReplayEntity> getObservable() {
        return get(new ArrayMap<String, String>());
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getReplayServerHost() + "/replays/" + replayId;
    }
}
