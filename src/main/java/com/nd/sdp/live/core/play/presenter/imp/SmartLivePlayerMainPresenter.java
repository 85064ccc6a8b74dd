/*
 * Decides how the chat fragment is created by asking the RBAC service two permission questions and
 * passing both answers to the view. rbacChatFragment zips the close_send_message and
 * close_receive_message checks into one Pair and runs them on the io scheduler. Failures go
 * through Retry(3) before reaching the error handler. Results are delivered on the main thread to
 * onCreateChatFragment together with the saved state. If the checks still fail, the fragment is
 * requested with both flags false, so the view gets a creation call on the error path as well as
 * on success.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Pair;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerMainContract;
import com.nd.sdp.live.core.rbac.RbacFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SmartLivePlayerMainPresenter implements ISmartLivePlayerMainContract.Presenter {
    private String TAG = getClass().getSimpleName();

    private ISmartLivePlayerMainContract.View callback;

    public SmartLivePlayerMainPresenter(ISmartLivePlayerMainContract.View view) {
        callback = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void rbacChatFragment(final Bundle savedInstanceState) {
        // zip waits for one value from each check before emitting. pair.first is the
        // close_send_message answer and pair.second the close_receive_message answer, and that
        // order decides which flag lands in which argument of onCreateChatFragment.
        Observable.zip(RbacFactory.Instance.check("close_send_message"), RbacFactory.Instance.check("close_receive_message"), new Func2<Boolean, Boolean, Pair<Boolean, Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
            @Override
            public Pair<Boolean, Boolean> call(Boolean aBoolean, Boolean booleanValue) {
                        return new Pair<>(aBoolean, booleanValue);
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<Boolean, Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Pair<Boolean, Boolean> booleanBooleanPair) {
                // Both answers are logged before the view is called, so the log shows the flags
                // even when callback is null and no fragment is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    RbacFactory.Instance.log("rbacChatFragment " + booleanBooleanPair.first + "--" + booleanBooleanPair.second);
                    if (callback != null) {
                        callback.onCreateChatFragment(savedInstanceState, booleanBooleanPair.first, booleanBooleanPair.second);
                    }
                }
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                   // The failure is logged, with an empty string standing in when throwable is
                   // null. The view is then told to create the fragment with both flags false, the
                   // same values two checks answering false would give.
                   RbacFactory.Instance.log("rbacChatFragment " + (throwable != null ? throwable.getMessage() : ""));
                           if (callback != null) {
                        callback.onCreateChatFragment(savedInstanceState, false, false);
                    }
            }
        });
    }


    /**
     * The subscription is not stored, so a check still running when this is called will still
     * reach callback once it finishes.
     */
    @Override
    public void destroy() {

    }
}
