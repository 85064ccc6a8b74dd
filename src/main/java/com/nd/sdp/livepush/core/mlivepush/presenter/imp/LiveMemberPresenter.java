/*
 * Keeps the view's online-member count current for one broadcast. Start makes a one-time request
 * and then subscribes to a polling stream from the same DAO, each delivering the real member
 * number. The polling subscription is the shared state: start does nothing while it is set, and
 * stop or destroy unsubscribes and clears it so a later start can poll again.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import com.nd.sdp.livepush.core.mlivepush.dao.GetOnlineMemberDao;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveMemberContract;

import rx.Subscription;
import rx.functions.Action1;

public class LiveMemberPresenter implements LiveMemberContract.Presenter {
    private final String TAG = "LiveMemberPresenter";

    private LiveMemberContract.View callback;
    private String bid;
    private int slotTime;
    private String beginTime;
    private GetOnlineMemberDao dao;
    /**
     * Holds only the polling subscription; the one-time request made in startRequestMember is not
     * stored.
     */
    private Subscription subscription;

    public LiveMemberPresenter(LiveMemberContract.View callback, String bid, String beginTime, int slotTime) {
        this.callback = callback;
        this.bid = bid;
        this.beginTime = beginTime;
        this.slotTime = slotTime;
        dao = new GetOnlineMemberDao(this.bid);
    }

    @Override
    public void destroy() {
        stopRequestMember();
    }

    public void startRequestMember() {
        if (subscription == null) {
            // Errors from this one-time request are ignored, so no count is delivered for it.
            dao.getObservable(null).subscribe(new Action1<OnlineMemberResp>() {
                @Override
                public void call(OnlineMemberResp onlineMemberEntity) {
                    // Null responses are skipped; the view receives getRealNum from each other
                    // response.
                    if (callback != null && onlineMemberEntity != null) {
                        callback.refreshLiveMember(onlineMemberEntity.getRealNum());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
            // Polls every 60000 ms, which is one minute. A failed poll gives no count and the
            // polling goes on.
            subscription = dao.getObservableByPolling(60000, null)
                    .subscribe(new Action1<OnlineMemberResp>() {
                        @Override
                        public void call(OnlineMemberResp onlineMemberEntity) {
                            if (callback != null && onlineMemberEntity != null) {
                                callback.refreshLiveMember(onlineMemberEntity.getRealNum());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    public void stopRequestMember() {
        // Does nothing when polling was never started.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
