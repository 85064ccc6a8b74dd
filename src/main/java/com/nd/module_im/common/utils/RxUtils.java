package com.nd.module_im.common.utils;

import android.util.Log;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.sdp.im.common.executor.ImComExecutor;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Small Rx helpers of the IM screens: work off the main thread, and streams that end with a
 * screen.
 */
public final class RxUtils {

    private static final String TAG = "RxUtils";

    private RxUtils() {
    }

    /** Runs the action on the IM's io threads; a failure is logged. */
    public static void startAction(final Action0 action) {
        // just emits the action and observeOn moves the call onto the io scheduler; the caller
        // returns at once.
        Observable.just(action)
                .observeOn(ImComExecutor.getInstance().getIoScheduler())
                .subscribe(new Action1<Action0>() {
                    @Override
                    public void call(Action0 todo) {
                        // An exception thrown here reaches the error action below and is only
                        // logged.
                        todo.call();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "action failed: " + throwable);
                    }
                });
    }

    /** Ends the stream when the screen is destroyed. */
    public static <T> Observable.Transformer<T, T> BaseIMCompatActivityBindLifeCycleOnDestory(final BaseIMCompatActivity activity) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Only a true from the destroy stream ends the stream, false values are filtered
                // out; takeUntil then completes it downstream.
                return observable.takeUntil(activity.getDestroyObservable().filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean destroyed) {
                        return destroyed;
                    }
                }));
            }
        };
    }
}
