/*
 * Fetches the gift count of a live broadcast with a GET on a URI keyed by the broadcast id,
 * wrapped in an Observable that runs on the io scheduler. getObservalble writes the ids into
 * fields before returning, and getResourceUri reads bid when the subscription runs. A later call
 * on the same instance before subscription changes the broadcast an earlier Observable queries.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.LiveGiftCountEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 直播查看当前返回礼物计数
 */
public class LiveGiftCountDao extends BaseDao<LiveGiftCountEntity> {
    private String TAG = "LiveGiftGetDao";

    /**
     * Of the two, only bid is formatted into the URI.
     */
    int bid,sid;

    public LiveGiftCountDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For example, bid 12 gives host + "/api/gift/count/12" on the live server host.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/gift/count/%s", bid);
    }

    public Observable<LiveGiftCountEntity> getObservalble(final int mbid, final int msid) {
        bid = mbid;
        sid = msid;

        return Observable.create(new Observable.OnSubscribe<LiveGiftCountEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super LiveGiftCountEntity> subscriber) {
                try {
                    // get() also adds the fixed gift header when this URI falls on the gift-profit
                    // or gift-order host.
                    LiveGiftCountEntity mLiveGiftCountEntity = LiveGiftCountDao.this.get();
                    subscriber.onNext(mLiveGiftCountEntity);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    // Only DaoException becomes onError; other runtime exceptions escape call().
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
