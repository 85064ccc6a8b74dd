/*
 * Looks up the follow state of one anchor for the watching screen. requestAnchorUserInfo sends a
 * batch follow query holding only that uid, and the first returned user whose id matches goes to
 * the view on the main thread. One request is kept at a time. destroy drops the view and cancels
 * it, so later results are ignored.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.dao.FollowsBatchQueryDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchQueryReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchQueryResp;
import com.nd.sdp.live.core.play.presenter.LiveAnchorFollowStatusContract;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the anchor's follow state (follow_status 0 none, 1 followed, 2 followed by the anchor,
 * 3 both) and fans for the watching screen.
 */
public class LiveAnchorFollowStatusPresenter implements LiveAnchorFollowStatusContract.Presenter {

    private LiveAnchorFollowStatusContract.View mView;
    private Subscription mSubscription;

    public LiveAnchorFollowStatusPresenter(LiveAnchorFollowStatusContract.View view) {
        mView = view;
    }

    @Override
    public void requestAnchorUserInfo(final long anchorUid) {
        // A new request cancels the previous one, so an older answer cannot overwrite the state
        // shown for a newer anchor.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        List<Long> userIds = new ArrayList<>();
        userIds.add(anchorUid);
        FollowsBatchQueryReq req = new FollowsBatchQueryReq();
        req.setUser_id(userIds);
        mSubscription = new FollowsBatchQueryDao().getObservable(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FollowsBatchQueryResp>() {
                    @Override
                    public void call(FollowsBatchQueryResp resp) {
                        // Returns with no view call when destroy has cleared the view, the view
                        // can no longer be updated, or the response or its items are null.
                        if (mView == null || !mView.canOperateView() || resp == null || resp.getItems() == null) {
                            return;
                        }
                        for (AnchorUser anchorUser : resp.getItems()) {
                            // The loop hands over the first row whose id equals anchorUid and
                            // returns; if no row matches, the view is not called at all.
                            if (anchorUser.getUser_id() == anchorUid) {
                                mView.setLiveAnchorFollowStatus(anchorUser);
                                return;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the view keeps whatever follow state it
                        // already showed.
                        AppDebugUtils.loges(LiveAnchorFollowStatusPresenter.class.getSimpleName(), throwable);
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
