/*
 * Supplies a reusable RxJava 2 transformer that moves Flowable work off the main thread. The
 * upstream subscription runs on the io scheduler and items are delivered on the Android main
 * thread, and callers apply it with compose.
 */
package com.nd.sdp.android.inviting.util;

import com.nd.sdp.imapp.fix.Hack;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx工具类，主要用于封装线程切换
 */
public class RxUtil {

    public RxUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 在io线程订阅，在主线程接收结果
     * @param <T>
     * @return FlowableTransformer
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return new FlowableTransformer<T, T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Flowable<T> apply(Flowable<T> observable) {
                // subscribeOn decides where the source does its work and observeOn decides where
                // subscribers receive items, so subscribers may touch views.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
