package com.nd.sdp.ele.android.video.common.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Runs a stream on the io threads and answers on the main thread. */
public final class TransformerUtil {

    private TransformerUtil() {
    }

    public static <T> Observable.Transformer<T, T> getIoTransformer() {
        // Subscription work runs on the io scheduler, and items, errors and completion arrive on
        // the Android main thread. Apply it with compose().
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
