/*
 * Sends a join-group request and reports the outcome to a JoinGroupContract.View. The request runs
 * on the network scheduler, and the view is called on the main thread.
 */
package com.nd.module_im.group.join;

import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 加入群，仅提供接口调用，不提供任何错误提示
 */
public class JoinGroupPresenter implements JoinGroupContract {

    /**
     * Non-null while a request is in flight; cleared when the request ends.
     */
    private Subscription subscription;
    private JoinGroupContract.View view;

    public JoinGroupPresenter(JoinGroupContract.View view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 加入群 API
     *
     * @param gid 群id
     */
    public void requestJoin(long gid, long userId) {
        // Cancels any earlier request, so only the latest one can reach the view. A cancelled
        // request never calls dismissPending, but the new request manages the same pending
        // indicator.
        if (subscription != null) subscription.unsubscribe();
        view.showPending();
        // joinGroup's Boolean result goes to onNext, followed by onCompleted on success or by
        // onError alone on failure.
        subscription = GroupManager.getInstance().getRecommendFunction()
                .joinGroup(gid, userId)
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        subscription = null;
                        view.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscription = null;
                        // The failure is reported before the pending indicator is hidden.
                        view.onJoinFaild(e);
                        view.dismissPending();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean succeed) {
                        // A false result triggers no failure callback. The view only sees
                        // dismissPending from onCompleted.
                        if (succeed) {
                            view.onJoinSuccess();
                        }
                    }
                });
    }

}
