/*
 * Releases a viewer's seat in a broadcast as an Rx stream: getObservable stores the broadcast and
 * seat ids, and on subscription the inherited delete() runs on an io thread against the address
 * getResourceUri builds from them, emitting its response once or the DaoException.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 离开直播间：gives the seat back to the live service.
 */
public class LiveSeatOutDao extends BaseDao<LiveSeatResp> {

    private String bid;
    private String hid;

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/seats/%s", bid, hid);
    }

    public Observable<LiveSeatResp> getObservable(final String bid, final String hid) {
        // getResourceUri reads these fields only when delete() runs at subscription, so the last
        // values set on this instance are the ones used.
        this.bid = bid;
        this.hid = hid;
        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    subscriber.onNext(delete());
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
