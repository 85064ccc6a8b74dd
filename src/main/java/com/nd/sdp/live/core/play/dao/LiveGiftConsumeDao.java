/*
 * Reads the signed-in user's gift consume records from the gift order service, exposed as an
 * observable on the io scheduler through GetObservable.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 我的消费记录: the gifts the signed-in user sent (gift order service).
 */
public class LiveGiftConsumeDao extends BaseDao<LiveConsumeOrProfitEntity> {

    @Override
    protected String getResourceUri() {
        // Overridden in the profit dao, which switches host and path while keeping this
        // observable.
        return SmartLiveEnvironment.getLiveGiftOrderServerHost() + "/api/gift/consumes";
    }

    public Observable<LiveConsumeOrProfitEntity> getObservalble() {
        // Each subscription performs a fresh GET.
        return GetObservable.of(this);
    }
}
