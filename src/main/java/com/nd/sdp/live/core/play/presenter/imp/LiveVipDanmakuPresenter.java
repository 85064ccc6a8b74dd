/*
 * Sends a VIP danmaku message through LiveVipDanmakuSendDao and reports the response or the error
 * to the view on the Android main thread. The view is held in a static field, so all instances
 * share one view. The most recent constructor call decides which view receives results, and
 * destroy on any instance clears it for every pending request. A DaoException is handed to the
 * view unchanged. Any other throwable is rewrapped as a plain Exception that keeps only its
 * message.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.dao.LiveVipDanmakuSendDao;
import com.nd.sdp.live.core.play.dao.resp.LiveVipDanmakuSendResp;
import com.nd.sdp.live.core.play.presenter.LiveVipDanmakuContract;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LiveVipDanmakuPresenter implements LiveVipDanmakuContract.Presenter {

    private static LiveVipDanmakuContract.View callback;

    public LiveVipDanmakuPresenter(LiveVipDanmakuContract.View view) {
        callback = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendVipDanmaku(CharSequence content, final String businessid, final int xLauncherMode) {

        final LiveVipDanmakuSendDao liveVipDanmakuSendDao = new LiveVipDanmakuSendDao();
        liveVipDanmakuSendDao.sendVipDanmakuObservalble(businessid, content.toString(), xLauncherMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveVipDanmakuSendResp>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null && callback.canOperateView()) {
                            // When throwable is null, no callback is made at all, and the view
                            // hears nothing about this send.
                            if (throwable != null) {
                                if (throwable instanceof DaoException) {
                                    DaoException daoException = (DaoException)throwable;
                                    callback.refreshVipDanmakuSend(null, daoException);
                                } else {
                                    callback.refreshVipDanmakuSend(null, new Exception(throwable.getMessage()));
                                }
                            }
                        }

                        onCompleted();
                    }

                    @Override
                    public void onNext(LiveVipDanmakuSendResp liveVipDanmakuSendResp) {
                        if (callback != null && callback.canOperateView()) {
                            // A successful response goes over with a null error, the same (result,
                            // error) convention the failure branch uses the other way round.
                            callback.refreshVipDanmakuSend(liveVipDanmakuSendResp, null);
                        }
                        onCompleted();
                    }
                });
    }

    @Override
    public void destroy() {
        // Clearing the shared static field makes every later delivery skip the view, including
        // deliveries from requests started by other instances.
        callback = null;
    }
}
