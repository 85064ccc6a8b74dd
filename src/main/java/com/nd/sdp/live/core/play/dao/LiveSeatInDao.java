/*
 * Asks the live service for a seat in a broadcast. getObservable stores the broadcast id, and a
 * POST with an empty map body goes to that broadcast's seats path on subscription, on the io
 * scheduler.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 进入直播间占座：asks the live service for a seat in the broadcast; the answer names it (hid).
 */
public class LiveSeatInDao extends BaseDao<LiveSeatResp> {

    /**
     * Read by getResourceUri at subscription, so it must be set by getObservable first.
     */
    private String bid;

    @Override
    protected String getResourceUri() {
        // For bid "12" the POST goes to /api/broadcasts/12/seats on the live host.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/seats", bid);
    }

    public Observable<LiveSeatResp> getObservable(final String bid) {
        // A later call before subscription would change the broadcast this observable posts to.
        this.bid = bid;
        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    // The empty map is the POST body; the broadcast is named only in the path.
                    subscriber.onNext(post(new HashMap<String, Object>()));
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
