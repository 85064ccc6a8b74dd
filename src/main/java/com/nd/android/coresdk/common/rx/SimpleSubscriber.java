package com.nd.android.coresdk.common.rx;

import android.util.Log;

import rx.Subscriber;

/**
 * A subscriber that only needs onNext; an error is logged.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    /**
     * Nothing to do when the stream ends.
     */
    @Override
    public void onCompleted() {
    }

    /**
     * Overriding this keeps RxJava from throwing for an unhandled error; the stream still ends.
     */
    @Override
    public void onError(Throwable e) {
        Log.e("SimpleSubscriber", "stream failed", e);
    }
}
