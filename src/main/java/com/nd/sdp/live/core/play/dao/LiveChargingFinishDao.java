/*
 * Reports to the live service that watching from a seat has ended. getObservable stores the
 * broadcast id, seat id and watch type, and a POST with no body goes to a path built from them
 * when the observable is subscribed on the io scheduler.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 结束计费：tells the live service that watching from the seat ended.
 */
public class LiveChargingFinishDao extends BaseDao<PlayParams> {

    /**
     * Set by getObservable and read by getResourceUri when the POST runs.
     */
    private String bid;
    private String hid;
    private int watch_type;

    @Override
    protected String getResourceUri() {
        // For bid "12", hid "a" and watch type 1 the path is
        // /api/broadcasts/12/actions/watch_finish/a/1 on the live host.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/watch_finish/%s/%d", bid, hid, watch_type);
    }

    /**
     * Fields are set now but read only at subscription, so a second call before subscribing
     * changes the URL the first observable posts to.
     */
    public Observable<PlayParams> getObservable(final String bid, final String hid, final int watchType) {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watchType;
        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try {
                    // Posts with a null body; all parameters are in the path.
                    subscriber.onNext(post(null));
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
