package com.nd.sdp.live.core.play.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.play.entity.ReplayMessageEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * The chat messages kept with a replay, a page of limit from an offset, so that a replay shows the
 * chat of its broadcast.
 */
public class ReplayChatHistroyDao extends RxDao<ReplayMessageEntity> {

    private String replayId;

    /**
     * replayId is stored on the dao, so it must be set before get builds the address. Offset 40
     * and limit 20 read messages 41 to 60.
     */
    public Observable<ReplayMessageEntity> getObservable(String replayId, int offset, int limit) {
        this.replayId = replayId;
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put("$offset", String.valueOf(offset));
        query.put("$limit", String.valueOf(limit));
        return get(query);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getReplayServerHost() + "/replays/" + replayId + "/messages";
    }
}
