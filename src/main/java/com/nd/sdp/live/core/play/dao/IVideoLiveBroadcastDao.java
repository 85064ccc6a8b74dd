/*
 * Loads a playable broadcast in two steps. A subclass's synchronous request fetches the broadcast
 * entity, then a LiveChargingStartDao request fetches its PlayParams, which are attached to the
 * entity before it is emitted. newInstance chooses the concrete subclass from the start style. The
 * two getObservable forms fetch once on the io scheduler under Retry(3). getObservableByPolling
 * repeats the fetch every POLLING_TIME seconds and delivers on the Android main thread. A
 * PlayParams failure is absorbed in the one-shot forms but ends the stream when polling.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class IVideoLiveBroadcastDao<T extends VideoLiveBroadcast> extends BaseDao<T> {
    private final String TAG = "IVideoLiveBroadcastDao";
    /**
     * Start-style values that newInstance checks.
     */
    public final static int START_FROM_CMP = 0;
    public final static int START_FROM_LIST = 1;

    /**
     * Seconds between polls; interval waits one full period before the first tick, so the first
     * poll comes 60 s after subscription.
     */
    protected final int POLLING_TIME = 60; // 轮询时间间隔  60s

    public IVideoLiveBroadcastDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建VideoLiveBroadcastDao对象
     *
     * @param start_style 启动视频的方式
     * @param mode_id     是当需要根据推荐列表启动直播时，该mode_id不为空
     */
    public static IVideoLiveBroadcastDao newInstance(int start_style, String... mode_id) {
        // START_FROM_LIST needs at least one mode_id, or mode_id[0] throws. Any other value,
        // START_FROM_CMP included, yields the recommend DAO and ignores mode_id.
        IVideoLiveBroadcastDao dao;
        if (START_FROM_LIST == start_style) {
            dao = new VideoLiveBroadcastQueryDao(mode_id[0]);
        } else {
            dao = new VideoLiveBroadcastRecommendDao();
        }
        return dao;
    }

    public Observable<T> getObservable(final String hid) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super T> subscriber) {
                T s;
                PlayParams playParams;
                try {
                    s = requestBroadcastBySynchronization();
                    AppDebugUtils.logd(TAG, "getObservable 获取videoLiveBroadcast = " + s.toString());
                    // The seat hid must be set before the PlayParams request, because that request
                    // reads it back through getSeat_hid.
                    s.setSeat_hid(hid);
                    // A PlayParams failure is logged and replaced by an empty PlayParams, so the
                    // broadcast is still emitted.
                    try {
                        playParams = requestPlayParamsBySynchronization(s);
                    } catch (Exception e) {
                        playParams = new PlayParams();
                        AppDebugUtils.loges(TAG, "getObservable 获取PlayParams发生错误：", e);
                    }
                    s.setPlayParams(playParams);
                    subscriber.onNext(s);
                } catch (Exception e) {
                    AppDebugUtils.loges(TAG, "getObservable 获取videoLiveBroadcast发生错误：", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }
    /**
     * Same flow as the single-argument form, except that the PlayParams request uses the given
     * watchType instead of the entity's default.
     */
    public Observable<T> getObservable(final String hid,final int watchType) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super T> subscriber) {
                T s;
                PlayParams playParams;
                try {
                    s = requestBroadcastBySynchronization();
                    AppDebugUtils.logd(TAG, "getObservable 获取videoLiveBroadcast = " + s.toString());
                    s.setSeat_hid(hid);
                    try {
                        playParams = requestPlayParamsBySynchronization(s,watchType);
                    } catch (Exception e) {
                        playParams = new PlayParams();
                        AppDebugUtils.loges(TAG, "getObservable 获取PlayParams发生错误：", e);
                    }
                    s.setPlayParams(playParams);
                    subscriber.onNext(s);
                } catch (Exception e) {
                    AppDebugUtils.loges(TAG, "getObservable 获取videoLiveBroadcast发生错误：", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }
    /**
     * 轮询获取直播信息，直播中时同时获取PlayParams
     */
    public Observable<T> getObservableByPolling() {
        // Each tick (0, 1, 2, …) builds a new request, and flatMap merges the results. With no
        // retry here, an error from any tick ends the whole polling stream. Results are observed
        // on the Android main thread.
        return Observable.interval(POLLING_TIME, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<T>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<T> call(final Long aLong) {
                return Observable.create(new Observable.OnSubscribe<T>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        try {
                            AppDebugUtils.logd(TAG, "直播检测轮询-GET-网络信息");
                            T s = requestBroadcastBySynchronization();
                            AppDebugUtils.logd(TAG, "直播检测轮询-GET-Result ：是否直播" + s.isLiving());
                            // PlayParams are fetched only while the broadcast is live; otherwise
                            // the entity is emitted without them being set here.
                            if (s.isLiving()) {
                                s.setPlayParams(requestPlayParamsBySynchronization(s));
                            }
                            subscriber.onNext(s);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            AppDebugUtils.logd(TAG, e.getMessage());
                            subscriber.onError(e);
                        }
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步获取PlayParams信息
     */
    private PlayParams requestPlayParamsBySynchronization(T vs) throws BaseException, DaoException {
        // A new LiveChargingStartDao per call. The watch type comes from the entity's default, and
        // the hid from the seat hid set earlier.
        LiveChargingStartDao requestPlayParamsDao = new LiveChargingStartDao();
        return requestPlayParamsDao.requestPlayParams(String.valueOf(vs.getBid()), vs.getDefaultWatchType(), vs.getSeat_hid());
    }

    private PlayParams requestPlayParamsBySynchronization(T vs,int watchType) throws BaseException, DaoException {
        LiveChargingStartDao requestPlayParamsDao = new LiveChargingStartDao();
        return requestPlayParamsDao.requestPlayParams(String.valueOf(vs.getBid()), watchType, vs.getSeat_hid());
    }

    /**
     * 同步获取播放房间信息
     */
    protected abstract T requestBroadcastBySynchronization() throws BaseException, DaoException;
}
