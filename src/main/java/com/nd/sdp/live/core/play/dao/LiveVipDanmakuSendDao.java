/*
 * Sends a message to the live server's barrage endpoint and returns the parsed
 * LiveVipDanmakuSendResp through an RxJava Observable. sendVipDanmakuObservalble stores the
 * business id in an instance field that getResourceUri reads to build the URL. The field is
 * written when the method is called, not when the Observable is subscribed. If two calls are made
 * before either is subscribed, both read the later id.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.dao.request.LiveVipDanmakuSendRequest;
import com.nd.sdp.live.core.play.dao.resp.LiveVipDanmakuSendResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveVipDanmakuSendDao extends BaseDao<LiveVipDanmakuSendResp> {
    private String TAG = "LiveVipDanmakuSendDao";
    /**
     * Set by sendVipDanmakuObservalble and read by getResourceUri; it is null until the first send
     * call.
     */
    String businessId;

    @Override
    protected String getResourceUri() {
        // The host is concatenated first, and the business id then fills %s, so host H and id 42
        // give H/api/broadcasts/barrage/42.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/barrage/%s", businessId);
    }

    public Observable<LiveVipDanmakuSendResp> sendVipDanmakuObservalble(String businessId, final String content, final int
            xLauncherMode) {
        this.businessId = businessId;

        return Observable.create(new Observable.OnSubscribe<LiveVipDanmakuSendResp>() {

            @Override
            public void call(Subscriber<? super LiveVipDanmakuSendResp> subscriber) {
                try {
                    LiveVipDanmakuSendRequest request = new LiveVipDanmakuSendRequest();
                    // Launcher mode 0 maps to type 1 and mode 1 maps to type 0; any other mode
                    // leaves the request's type at its default.
                    if (xLauncherMode == 0) {
                        request.setType(1);
                    }
                    if (xLauncherMode == 1) {
                        request.setType(0);
                    }
                    request.setMsg(content);
                    // The blocking post runs inside the subscription, so no request is made until
                    // someone subscribes.
                    subscriber.onNext(post(request));

                } catch (DaoException de) {
                    subscriber.onError(de);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
