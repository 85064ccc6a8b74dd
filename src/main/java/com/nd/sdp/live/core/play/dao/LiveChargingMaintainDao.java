/*
 * Keeps a paid viewing session alive by POSTing an empty body to a watch URI built from the
 * broadcast id, hid and watch type, and receives updated PlayParams in reply. getObservable
 * performs one such post on the io scheduler under Retry(3). getObservableByPolling calls
 * getObservable every 15 seconds and merges the results. The three ids are kept in fields that
 * getResourceUri reads at post time, so each entry point, and postMaintainSignal, writes them
 * first.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveChargingMaintainDao extends BaseDao<PlayParams> {

    private String bid;
    private String hid;
    private int watch_type;
    /**
     * Seconds between heartbeats; the first one is sent 15 s after subscription.
     */
    private static final int POLLING_TIME = 15;    //轮询时间间隔 15s
    private final String TAG = "Heartbeat-LiveChargingMaintainDao";

    public LiveChargingMaintainDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // watch_type must stay an int to match %d. For example, bid "7", hid "h1" and type 2 give
        // host + "/api/broadcasts/7/actions/watch/h1/2".
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/watch/%s/%d", bid, hid, watch_type);
    }

    public Observable<PlayParams> getObservable(final String bid, final String hid, final int watch_type) {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;

        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try {
                    AppDebugUtils.logd(TAG, "计费getObservable-post-网络信息:post hid : " + hid);
                    // Any failure, including a null reply reaching toString below, is sent to
                    // onError, which hands it to the Retry(3) decision.
                    PlayParams param = postMaintainSignal(bid, hid, watch_type);
                    AppDebugUtils.logd(TAG, "计费getObservable-post-网络信息:rcv param : " + param.toString());
                    subscriber.onNext(param);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }


        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }

    /**
     * 获取维护计费信号的调用方式：轮询
     */
    public Observable<PlayParams> getObservableByPolling(final String bid, final String hid, final int watch_type) {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;
        // Fields are written here as well as inside the one-shot calls, so getUri reflects these
        // ids right after this returns.
        return Observable
                .interval(POLLING_TIME, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<PlayParams>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<PlayParams> call(Long aLong) {
                        AppDebugUtils.logd(TAG, "计费getObservableByPolling：" + aLong);
                        // Every tick gets its own one-shot Observable with its own retries. A tick
                        // that still fails ends the polling stream, because flatMap passes the
                        // error on.
                        return getObservable(bid, hid, watch_type);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 同步发送维护计费的信号
     */
    private PlayParams postMaintainSignal(String bid, String hid, int watch_type) throws DaoException {
        // The fields are rewritten right before posting, so the URI matches these arguments even
        // if the instance was reused with other ids after the Observable was created.
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;

        // A null body: the heartbeat carries everything in its URI.
        return post(null);
    }
}
