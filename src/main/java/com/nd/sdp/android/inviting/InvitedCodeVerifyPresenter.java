/*
 * Turns three blocking InviteSdkManager and InviteConfig calls into RxJava 1 Observables. Each
 * runs on the io scheduler and delivers its single result, or its exception, to the caller's
 * callbacks on the Android main thread. Each method subscribes immediately, so calling it starts
 * the work. Exceptions thrown inside go to onError, which reaches the throwable action.
 */
package com.nd.sdp.android.inviting;

import com.nd.sdp.android.inviting.base.RxPresenter;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.sdp.android.invitsdk.config.InviteConfig;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InvitedCodeVerifyPresenter extends RxPresenter {

    public void isInviting(Action1<Boolean> success, Action1<Throwable> throwable) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // InvitingComponent treats true as already invited, and false as a reason to
                    // show the code dialog.
                    boolean isInviting = InviteSdkManager.INSTANCE.check();
                    subscriber.onNext(isInviting);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, throwable);
    }

    public void verifyCode(final String code, Action1<Boolean> success, Action1<Throwable> throwable) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // verify signals failure only by throwing. So the success action is only ever
                    // called with true, and a rejected code reaches the throwable action.
                    InviteSdkManager.INSTANCE.verify(code);
                    subscriber.onNext(true);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, throwable);
    }

    public void getShortUrl(Action1<String> success, Action1<Throwable> throwable) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Reads the share URL from configuration and asks the SDK to shorten it.
                    // InvitingComponent.loginEvent resets this property to an empty string.
                    String url = InviteConfig.getProperty("shareJumpWebURL");
                    url = InviteSdkManager.INSTANCE.getShortUrl(url);
                    subscriber.onNext(url);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, throwable);
    }
}
