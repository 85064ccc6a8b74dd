package com.nd.android.coresdk.common.tools;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Runs IM SDK work off the caller's thread.
 */
public final class RxUtils {

    private static final String TAG = "RxUtils";

    /** Work done on the IO scheduler. */
    public interface RxIOAction {
        void call();
    }

    private RxUtils() {
    }

    /** Runs the action on the IO scheduler and returns at once; a failure is only logged. */
    public static void runOnIo(final RxIOAction action) {
        // The action runs when subscribed, on an IO thread, so the caller never waits for it.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // A throw here reaches onError below, after the caller has already returned.
                action.call();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The failure ends here and the caller is never told of it.
                Log.e(TAG, "io action failed", e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
