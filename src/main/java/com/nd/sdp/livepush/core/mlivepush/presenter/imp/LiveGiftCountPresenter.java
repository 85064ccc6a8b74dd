/*
 * Fetches the gift count for a bid and sid and hands it to the view on the main thread. The view
 * gets either an entity with a null error, or a null entity with an error.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import com.nd.sdp.livepush.core.base.BaseException;
import com.nd.sdp.livepush.core.mlivepush.dao.LiveGiftCountDao;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftCountEntity;
import com.nd.sdp.livepush.core.mlivepush.presenter.ILiveGiftCountContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LiveGiftCountPresenter implements ILiveGiftCountContract.Presenter {

    private String TAG = getClass().getSimpleName();

    private ILiveGiftCountContract.View callback;

    public LiveGiftCountPresenter(ILiveGiftCountContract.View callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void refreshGiftCount(int bid, int sid) {
        // A new DAO is built on every call and the subscription is not kept, so overlapping calls
        // each deliver their own result.
        new LiveGiftCountDao(bid, sid)
                .getObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveGiftCountEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message of the original error is kept; its type and stack are
                        // not passed on.
                        if (callback != null)
                            callback.refreshGiftCount(null, new BaseException(e.getMessage()));
                        onCompleted();
                    }

                    @Override
                    public void onNext(LiveGiftCountEntity liveGiftCountEntity) {
                        if (callback != null)
                            callback.refreshGiftCount(liveGiftCountEntity, null);
                        onCompleted();
                    }
                });
    }
}
