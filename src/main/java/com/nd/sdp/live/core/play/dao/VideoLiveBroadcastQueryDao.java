/*
 * Loads one broadcast by the bid fixed at construction. requestBroadcastBySynchronization is the
 * blocking read the parent type declares. It calls the inherited get on the broadcast's address
 * and turns a null body into a BaseException. getObservable wraps that read so it runs on an io
 * thread.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 按 bid 查询直播间：one broadcast from the live service.
 */
public class VideoLiveBroadcastQueryDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    private final String bid;

    public VideoLiveBroadcastQueryDao(String bid) {
        this.bid = bid;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + bid;
    }

    @Override
    protected VideoLiveBroadcast requestBroadcastBySynchronization() throws BaseException, DaoException {
        VideoLiveBroadcast broadcast = get();
        // A null result becomes an error, so subscribers of getObservable get a broadcast or
        // onError, never null through onNext.
        if (broadcast == null) {
            throw new BaseException("broadcast " + bid + " == null");
        }
        return broadcast;
    }

    /** The broadcast alone, without play parameters. */
    public Observable<VideoLiveBroadcast> getObservable() {
        return Observable.create(new Observable.OnSubscribe<VideoLiveBroadcast>() {
            @Override
            public void call(Subscriber<? super VideoLiveBroadcast> subscriber) {
                try {
                    subscriber.onNext(requestBroadcastBySynchronization());
                    subscriber.onCompleted();
                } catch (BaseException | DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }
}
