/*
 * Fetches the online count of a broadcast for the play screen, once or by polling, through the
 * same show pipeline. Each answer sets the member number on the view, then goes through refresh.
 * refresh uses the two-argument refreshChatRoomAccount for polled counts and the three-argument
 * one, with the debug flag, for a single request. Both run on an io thread and report on the main
 * thread.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.Context;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.presenter.ILiveMemberContract;
import com.nd.sdp.livepush.core.mlivepush.dao.GetOnlineMemberDao;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks the live service how many watch a broadcast (the same online count the anchor sees) and
 * hands it to the play screen.
 */
public class LiveMemberPresenter implements ILiveMemberContract.Presenter {

    /**
     * 60000 ms, so one minute between polls.
     */
    private static final long POLLING_MILLIS = 60000;

    private final ILiveMemberContract.View view;
    private Subscription requestSubscription;
    private Subscription pollingSubscription;

    public LiveMemberPresenter(Context context, ILiveMemberContract.View view) {
        this.view = view;
    }

    @Override
    public void requestRoomMemberAccount(String bid, boolean isDebugStatus) {
        // A new single request cancels one still running, so only the latest bid and debug flag
        // reach the view.
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        requestSubscription = show(new GetOnlineMemberDao(bid).getObservable(null), false, isDebugStatus);
    }

    @Override
    public void startRoomMemberAccountPolling(String bid) {
        // A later call with a different bid is ignored too, until destroy clears this field.
        if (pollingSubscription != null) {
            return;
        }
        pollingSubscription = show(new GetOnlineMemberDao(bid).getObservableByPolling(POLLING_MILLIS, null), true, false);
    }

    /** Hands each count (or the failure) to the view: a polled one, or one asked once for a debug state. */
    private Subscription show(Observable<OnlineMemberResp> counts, final boolean polled, final boolean isDebugStatus) {
        return counts.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnlineMemberResp>() {
                    @Override
                    public void call(OnlineMemberResp resp) {
                        // A null response, or a view that can no longer be updated, is skipped
                        // before refresh, so the view gets neither data nor error for it.
                        if (view.canOperateView() && resp != null) {
                            view.setChatRoomMemberNum(resp.getNum());
                            refresh(polled, isDebugStatus, String.valueOf(resp.getNum()), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view.canOperateView()) {
                            // Only the throwable's message is kept in the BaseException, and data
                            // is null in this case.
                            refresh(polled, isDebugStatus, null, new BaseException(throwable.getMessage()));
                        }
                    }
                });
    }

    private void refresh(boolean polled, boolean isDebugStatus, String data, BaseException exception) {
        if (polled) {
            view.refreshChatRoomAccount(data, exception);
        } else {
            view.refreshChatRoomAccount(data, isDebugStatus, exception);
        }
    }

    @Override
    public void destroy() {
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        if (pollingSubscription != null) {
            pollingSubscription.unsubscribe();
            // Cleared so that a later startRoomMemberAccountPolling call passes the guard and can
            // poll again.
            pollingSubscription = null;
        }
    }
}
