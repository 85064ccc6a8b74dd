/*
 * Polls the live room's broadcast state while nothing is playing and turns each reading into a
 * call on the state-change callback; it also runs the billing heartbeat and sends the one-shot
 * finish and seat-out requests. startLiveCheck and stopLiveCheck share one polling subscription
 * and a lock, and a polling error stops the check and restarts it with the same arguments.
 * maintainChargeTimer keeps one billing poll alive until stopChargeTimer cancels it and posts the
 * finish request.
 */
package com.nd.sdp.live.core.play.monitor;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.IVideoLiveBroadcastDao;
import com.nd.sdp.live.core.play.dao.LiveChargingFinishDao;
import com.nd.sdp.live.core.play.dao.LiveChargingMaintainDao;
import com.nd.sdp.live.core.play.dao.LiveSeatOutDao;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.monitor.callback.ILiveStateChangeCallback;
import com.nd.smartcan.commons.util.language.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 无直播时,获取直播间状态
 */

public class LiveStatusMonitor implements ILiveStatusMonitor {
    private static final String TAG = LiveStatusMonitor.class.getSimpleName();
    /**
     * Receives onLiveStateChange for matching live or paused readings and onExit when the room's
     * bid changes; it is called without a null check, so it must be non-null.
     */
    private ILiveStateChangeCallback mLiveStateChangeCallback;
    /**
     * Set when broadcast polling is subscribed and cleared only by stopLiveCheck; startLiveCheck
     * skips subscribing while it is non-null.
     */
    private Subscription mPollingBroadcastSubscription;
    /**
     * Created on the first startLiveCheck and kept afterwards, so later calls with a different
     * style or bid still poll the first room.
     */
    private IVideoLiveBroadcastDao mVideoLiveBroadcastDao;
    private LiveChargingMaintainDao mLiveChargingMaintainDao;
    /**
     * Set while billing polling runs and cleared only by stopChargeTimer; an error does not clear
     * it, so maintainChargeTimer will not restart polling until stopChargeTimer has run.
     */
    private Subscription mLiveChargingMaintainSubscription;

    /**
     * Shared by reading dispatch and stopLiveCheck, so stopping waits for a callback already in
     * progress to finish before unsubscribing.
     */
    private Object lockObject = new Object();

    public LiveStatusMonitor(ILiveStateChangeCallback liveStateChangeCallback) {
        this.mLiveStateChangeCallback = liveStateChangeCallback;
    }

    @Override
    public void startLiveCheck(final int broadcastStyle, final int bid) {
        if (mVideoLiveBroadcastDao == null) {
            mVideoLiveBroadcastDao = IVideoLiveBroadcastDao.newInstance(
                    broadcastStyle, String.valueOf(bid));
        }
        // A second call while polling is active does nothing, which keeps one subscription per
        // monitor.
        if (mPollingBroadcastSubscription == null) {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-开始");
            mPollingBroadcastSubscription = mVideoLiveBroadcastDao.getObservableByPolling()
                    .subscribe(new Subscriber<VideoLiveBroadcast>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-出错，错误信息为：" + e);

                            // Stopping first clears the subscription field, which lets the
                            // following start pass its null guard and resubscribe with the same
                            // style and bid on the cached DAO.
                            stopLiveCheck();
                            startLiveCheck(broadcastStyle, bid);
                        }

                        @Override
                        public void onNext(VideoLiveBroadcast o) {
                            AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-通知界面，开始");
                            if (o == null) {
                                return;
                            }
                            synchronized (lockObject) {
                                // Only live and paused readings reach the callback, and other
                                // states are dropped; a live reading must also carry a non-empty
                                // play path.
                                if (o.isLiving()) {
                                    String playPath = o.getPlayPath();

                                    if (StringUtils.isEmpty(playPath)) {
                                        AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-通知界面，播放地址为空,退出");
                                        return;
                                    } else {
                                        // Example: the check started with bid 100; a live reading
                                        // for bid 100 reloads the stream, while one for bid 200
                                        // means the room changed, so the callback exits instead.
                                        if (o.getBid() == bid) {
                                            // 当前状态为直播状态,需要播放直播流并且切换界面效果
                                            AppDebugUtils.logd(this.getClass().getSimpleName(),"无直播自检-通知界面，获取播放地址,重新加载");
                                            mLiveStateChangeCallback.onLiveStateChange(o);
                                        } else {
                                            AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-通知界面，直播间bid有变化，执行退出直播间。旧bid="
                                                    + bid + "，新bid = " + o.getBid());
                                            mLiveStateChangeCallback.onExit();
                                        }
                                    }
                                } else if (o.isPause()) {
                                    mLiveStateChangeCallback.onLiveStateChange(o);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void stopLiveCheck() {
        AppDebugUtils.logd(TAG, "无直播自检-结束");
        if (mPollingBroadcastSubscription != null) {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "无直播自检-轮询停止");
            // The outer check skips the lock when nothing is polling; the inner check repeats it
            // because another thread may have cleared the field in between.
            synchronized (lockObject) {
                if (mPollingBroadcastSubscription != null) {
                    mPollingBroadcastSubscription.unsubscribe();
                    mPollingBroadcastSubscription = null;
                }
            }
        }
    }

    /**
     * The arguments take effect only when no poll exists; later calls log and keep the existing
     * poll with its original bid, hid and watch type.
     */
    @Override
    public void maintainChargeTimer(int bid, String hid, int watchType) {
        AppDebugUtils.logd(TAG, "计费-轮询开始");
        if (mLiveChargingMaintainDao == null) {
            mLiveChargingMaintainDao = new LiveChargingMaintainDao();
        }

        if (mLiveChargingMaintainSubscription != null) {
            AppDebugUtils.logd(TAG, "计费-轮询开始,发现存在轮询");
        } else {
            mLiveChargingMaintainSubscription = mLiveChargingMaintainDao
                    .getObservableByPolling(
                            String.valueOf(bid),
                            hid,
                            watchType)
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            AppDebugUtils.logd(TAG, "计费-轮询结束");
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayParams>() {
                        // Billing results and errors are ignored, and the poll is kept only for
                        // the requests it issues.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayParams playParams) {
                        }
                    });
        }
    }

    @Override
    public void stopChargeTimer(int bid, String hid, int watchType) {
        AppDebugUtils.logd(TAG, "计费-发送结束指令");
        // Cancelling the heartbeat first stops the poll from issuing maintain requests before the
        // finish request goes out.
        if (mLiveChargingMaintainSubscription != null) {
            mLiveChargingMaintainSubscription.unsubscribe();
            mLiveChargingMaintainSubscription = null;
        }

        // A new DAO is made for each call. The finish request is sent even when no billing poll
        // was running. Its outcome is only logged, on the thread the request emits on, because no
        // observeOn is applied.
        LiveChargingFinishDao liveChargingFinishDao = new LiveChargingFinishDao();
        liveChargingFinishDao
                .getObservable(
                        String.valueOf(bid),
                        hid,
                        watchType)
                .subscribe(new Subscriber<PlayParams>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppDebugUtils.logd(TAG, "计费-结束请求-post-失败 " + e.getMessage());
                    }

                    @Override
                    public void onNext(PlayParams playParams) {
                        AppDebugUtils.logd(TAG, "计费-结束请求-post-成功 ");
                    }
                });
    }

    /**
     * A one-off seat-out request for the room and host; the response is discarded and failures are
     * only logged, on the main thread.
     */
    @Override
    public void liveSeatOut(int bid, String hid) {
        new LiveSeatOutDao()
                .getObservable(
                        String.valueOf(bid),
                        hid
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveSeatResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppDebugUtils.loges(this.getClass().getSimpleName(), e.getMessage());
                    }

                    @Override
                    public void onNext(LiveSeatResp liveSeatInResp) {

                    }
                });
    }
}
