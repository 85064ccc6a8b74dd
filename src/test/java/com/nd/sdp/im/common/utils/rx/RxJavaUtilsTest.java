/*
 * Exercises RxJavaUtils with RxJava 1 under Robolectric: the subscription checks that accept null,
 * safeSubscribe running a source while absorbing its error, and the default schedulers delivering
 * onto the Android main looper. The scheduler test pumps the main looper itself until the value
 * arrives.
 */
package com.nd.sdp.im.common.utils.rx;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxJavaUtilsTest {

    @Test
    public void subscriptionStateAndUnsubscribe() {
        assertFalse(RxJavaUtils.isSubscribed(null));
        // Unsubscribing null must return without throwing; there is nothing further to assert.
        RxJavaUtils.doUnsubscribe(null);

        // A subscription to a subject that never emits stays open, so isSubscribed is true until
        // it is unsubscribed.
        Subscription subscription = PublishSubject.<Integer>create().subscribe();
        assertTrue(RxJavaUtils.isSubscribed(subscription));
        RxJavaUtils.doUnsubscribe(subscription);
        assertFalse(RxJavaUtils.isSubscribed(subscription));
    }

    @Test
    public void safeSubscribeRunsTheSourceAndSwallowsItsError() {
        final List<String> seen = new ArrayList<>();
        RxJavaUtils.safeSubscribe(Observable.just("a").doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                seen.add(s);
            }
        }));
        // If the error escaped, this line would throw and fail the test; seen holding only "a"
        // shows the first source ran once.
        RxJavaUtils.safeSubscribe(Observable.error(new IllegalStateException("boom")));
        assertEquals(1, seen.size());
    }

    @Test
    public void defaultSchedulersDeliverOnTheMainThread() throws Exception {
        final List<Boolean> onMain = new ArrayList<>();
        Observable.just(1L)
                .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long value) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                    }
                });
        // The value may arrive after subscribe returns, so the loop idles the main looper every 10
        // ms for up to 5 s until something is recorded.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        while (onMain.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, onMain.size());
        // True means the subscriber ran on the main looper's thread.
        assertTrue(onMain.get(0));
    }
}
