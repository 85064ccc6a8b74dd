package com.nd.sdp.im.common.utils.rx;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Small RxJava 1 helpers shared by the IM modules.
 */
public final class RxJavaUtils {

    private static final String TAG = "RxJavaUtils";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs actions on the Android main thread. */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // On the main thread the action runs at once instead of waiting for the looper's next
            // turn; from other threads it is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN_HANDLER.post(command);
            }
        }
    });

    private RxJavaUtils() {
    }

    /**
     * Subscribes to the observable for its side effects only: items are dropped and an error is
     * logged instead of being thrown as OnErrorNotImplementedException.
     */
    public static <T> Subscription safeSubscribe(Observable<T> observable) {
        if (observable == null) {
            // A null observable is not subscribed, and the caller gets null instead of a
            // subscription.
            return null;
        }
        return observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Without an onError, RxJava 1 would throw OnErrorNotImplementedException.
                Log.w(TAG, "safeSubscribe: " + e);
            }

            @Override
            public void onNext(T t) {
            }
        });
    }

    /** True while the subscription exists and has not been unsubscribed. */
    public static boolean isSubscribed(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    /** Unsubscribes the subscription if it is still subscribed; null is ignored. */
    public static void doUnsubscribe(Subscription subscription) {
        // An already unsubscribed subscription is left alone.
        if (isSubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }

    /** Work on the io scheduler, results delivered on the Android main thread. */
    public static <T> Observable.Transformer<T, T> applyDefaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the work starts and observeOn where items arrive.
                // Swapping the two calls does not change that.
                return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
