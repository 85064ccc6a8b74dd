/*
 * Wraps a View's clicks in an Observable that lets through at most one click per second. Each
 * subscription installs its own click listener on the view, replacing whatever listener was set
 * before, and the stream never completes on its own.
 */
package com.nd.module_im.im.util;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * View 点击的 Observable
 *
 */
public class ViewClickObservable {

    /**
     * One single-thread scheduler, shared by every throttled view, provides the timing for
     * throttleFirst.
     */
    private static Scheduler throttleScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 按压View，1s内多次点击只触发一次
     */
    public static Observable<View> throttleClicks(final View view) {
        // throttleFirst keeps a click and drops others for one second after it: clicks at 0, 400
        // and 1,200 ms emit the first and the third.
        return Observable
                .create(new Observable.OnSubscribe<View>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final Subscriber<? super View> subscriber) {
                        // Only the latest subscriber receives clicks, because a later subscription
                        // replaces this listener.
                        view.setOnClickListener(new View.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(View v) {
                                subscriber.onNext(v);
                            }
                        });
                    }
                })
                .throttleFirst(1, TimeUnit.SECONDS, throttleScheduler);
    }

}
