/*
 * Runs the gift-panel requests, each through its own DAO, and reports every outcome to the view on
 * the Android main thread. The requests are the goods list, the consume figure, the profit figure,
 * and sending a gift in live or in replay mode. Every request method has the same shape: it
 * creates a DAO, subscribes to its observable, and calls the matching refresh method on the view.
 * On success that call gets (result, null), and on failure it gets (null, BaseException carrying
 * the message). Before each delivery the view is checked for null and for canOperateView, so
 * results that arrive after the view is gone are discarded. Calls are independent and may overlap;
 * nothing here orders them or cancels an earlier one when a new one starts.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.GiftSendLiveDao;
import com.nd.sdp.live.core.play.dao.GiftSendReplayDao;
import com.nd.sdp.live.core.play.dao.LiveGiftConsumeDao;
import com.nd.sdp.live.core.play.dao.LiveGiftGetDao;
import com.nd.sdp.live.core.play.dao.LiveGiftProfitDao;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;
import com.nd.sdp.live.core.play.presenter.ILiveGiftContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LiveGiftPresenter implements ILiveGiftContract.Presenter {

    private ILiveGiftContract.View callback;
    private Context context;
    private String TAG = getClass().getSimpleName();

    public LiveGiftPresenter(Context context, ILiveGiftContract.View callback) {
        this.context = context;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void requestGoodsList(final int offset, final int limit) {

        LiveGiftGetDao liveGiftDao = new LiveGiftGetDao();
        liveGiftDao.getObservalble(offset, limit)
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<GoodsInfoEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && callback.canOperateView()) {
                            // The failure is reduced to its message inside a new BaseException,
                            // and the goods argument is null so the view can tell this case from
                            // success.
                            callback.refreshGoodsList(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(GoodsInfoEntity goodsInfoList) {
                        // The whole GoodsInfoEntity is handed over with a null error; nothing is
                        // filtered or reshaped in the presenter.
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshGoodsList(goodsInfoList, null);
                        }
                        onCompleted();
                    }
                });
    }

    @Override
    public void requestConsume() {
        LiveGiftConsumeDao liveGiftConsumeDao = new LiveGiftConsumeDao();
        liveGiftConsumeDao.getObservalble()
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<LiveConsumeOrProfitEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && callback.canOperateView()) {
                            // Same error path as the other requests: only the message survives,
                            // and the call is skipped when the view cannot be operated.
                            callback.refreshConsume(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(LiveConsumeOrProfitEntity liveConsumeOrProfitEntity) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshConsume(liveConsumeOrProfitEntity, null);
                        }
                        onCompleted();
                    }
                });
    }

    @Override
    public void requestProfit() {
        LiveGiftProfitDao liveGiftProfitDao = new LiveGiftProfitDao();
        liveGiftProfitDao.getObservalble()
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<LiveConsumeOrProfitEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshProfit(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(LiveConsumeOrProfitEntity liveConsumeOrProfitEntity) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshProfit(liveConsumeOrProfitEntity, null);
                        }
                        onCompleted();
                    }
                });
    }


    @Override
    public void requestLiveSendGift(int bid, int receiver_id, GoodsInfoItems goodsInfoItems, int num) {
        GiftSendLiveDao liveGiftSendDao = new GiftSendLiveDao();
        liveGiftSendDao.sendGiftObservalble(bid, receiver_id, goodsInfoItems, num)
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<GiftSendResp>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && callback.canOperateView()) {
                            // Live sends report through refreshLiveSendGift and replay sends
                            // through refreshReplaySendGift, even though both carry a
                            // GiftSendResp. The view tells the two modes apart by the method that
                            // is called.
                            callback.refreshLiveSendGift(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(GiftSendResp giftSendResp) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshLiveSendGift(giftSendResp, null);
                        }
                        onCompleted();
                    }
                });

    }

    @Override
    public void requestRepalySendGift(int rid, GoodsInfoItems goodsInfoItems, int num) {
        GiftSendReplayDao giftSendReplayDao = new GiftSendReplayDao();
        giftSendReplayDao.sendGiftObservalble(rid, goodsInfoItems,num)
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<GiftSendResp>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshReplaySendGift(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(GiftSendResp giftSendResp) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshReplaySendGift(giftSendResp, null);
                        }
                        onCompleted();
                    }
                });
    }

    /**
     * Subscriptions are not kept, so pending requests are not cancelled here. Late results are
     * stopped only by the view's own canOperateView answer.
     */
    @Override
    public void destroy() {

    }


}
