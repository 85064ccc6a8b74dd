/*
 * Drives the push screen through the live service: loadBroadcast and beginBroadcast run on the io
 * scheduler and deliver their results to the View on the main thread. stopBroadcast sends the end
 * request and reports only failures. Requests started through run are held together so destroy can
 * cancel them. The chat count is a plain int that callers raise and fragments read.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import com.nd.sdp.livepush.core.mlivepush.dao.ABeginBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.AStopBroadcastDao;
import com.nd.sdp.livepush.core.mlivepush.dao.GetBroadcastInfoDao;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The push screen's presenter: reads the broadcast, begins and ends it on the live service, and
 * counts the chat room's messages of this session.
 */
public class LivePushMainPresenter implements LivePushMainContract.Presenter {

    /** What the push screen hears back. */
    public interface View {
        void onBroadcastLoaded(Broadcast broadcast);

        void onBroadcastBegun(ABeginBroadcastResp resp);

        void onFail(Throwable throwable);
    }

    private final String mBid;
    private final View mView;
    /**
     * Holds the loadBroadcast and beginBroadcast subscriptions; clear() unsubscribes them and
     * leaves the composite usable for later requests.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Starts at 0 for each presenter and is an unsynchronized field, so increments and reads
     * belong on one thread.
     */
    private int mChatMsgCount;

    public LivePushMainPresenter(String bid, View view) {
        mBid = bid;
        mView = view;
    }

    public void loadBroadcast() {
        run(new GetBroadcastInfoDao(mBid).getObservable(null), new Action1<Broadcast>() {
            @Override
            public void call(Broadcast broadcast) {
                mView.onBroadcastLoaded(broadcast);
            }
        });
    }

    public void beginBroadcast() {
        run(new ABeginBroadcastDao(mBid).getObservable(new ABeginBroadcastReq(false)), new Action1<ABeginBroadcastResp>() {
            @Override
            public void call(ABeginBroadcastResp resp) {
                mView.onBroadcastBegun(resp);
            }
        });
    }

    /** Ends the broadcast on the live service; what it answers is not waited for. */
    public void stopBroadcast(int ifVideo) {
        AStopBroadcastReq req = new AStopBroadcastReq();
        req.setIf_video(ifVideo);
        // This subscription is not added to mSubscriptions, so destroy does not cancel it and a
        // later failure still reaches onFail.
        new AStopBroadcastDao(mBid).getObservable(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.onFail(throwable);
            }
        });
    }

    /**
     * Shared wiring for the requests: subscribe on io, deliver on the main thread, route errors to
     * onFail, and keep the subscription so destroy can cancel it.
     */
    private <T> void run(Observable<T> observable, Action1<T> onNext) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onFail(throwable);
                    }
                }));
    }

    public void increaseChatMsgCount() {
        mChatMsgCount++;
    }

    @Override
    public int getChatMsgCount() {
        return mChatMsgCount;
    }

    @Override
    public void destroy() {
        mSubscriptions.clear();
    }
}
