/*
 * Fetches a gift count for a pair of ids through LiveGiftCountDao and passes the result to the
 * view on the Android main thread. Each refreshGiftCount call builds a new DAO and a new
 * subscription. The view gets both outcomes through the same refreshGiftCount(entity, error)
 * method. On success the error argument is null, and on failure the entity argument is null.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.LiveGiftCountDao;
import com.nd.sdp.live.core.play.entity.LiveGiftCountEntity;
import com.nd.sdp.live.core.play.presenter.ILiveGiftCountContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LiveGiftCountPresenter implements ILiveGiftCountContract.Presenter {

    private ILiveGiftCountContract.View callback;
    private String TAG = getClass().getSimpleName();

    public LiveGiftCountPresenter(ILiveGiftCountContract.View callback) {
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void refreshGiftCount(final int bid, final int sid) {
        LiveGiftCountDao liveGiftDao = new LiveGiftCountDao();
        // observeOn only moves the callbacks below onto the main thread; the thread the request
        // itself runs on is set by the DAO's observable, not here.
        liveGiftDao.getObservalble(bid, sid)
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<LiveGiftCountEntity>() {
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
                        // Only the message of the failure is carried over into a new
                        // BaseException, so the original exception type and stack are not passed
                        // on. If the view is null or reports that it cannot be operated, the error
                        // is dropped without notice.
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshGiftCount(null, new BaseException(e.getMessage()));

                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(LiveGiftCountEntity liveGiftCountEntity) {
                        if (callback != null && callback.canOperateView()) {
                            callback.refreshGiftCount(liveGiftCountEntity, null);
                        }
                        onCompleted();
                    }
                });
    }

    /**
     * The subscription from subscribe is not stored, so there is nothing to cancel here. A request
     * still in flight will deliver later, and the canOperateView check then decides whether the
     * view hears of it.
     */
    @Override
    public void destroy() {

    }
}
