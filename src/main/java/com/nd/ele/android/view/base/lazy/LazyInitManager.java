package com.nd.ele.android.view.base.lazy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Keeps, by module key, the observable that makes a module ready (its deferred initialisation),
 * so that a page of the module can wait for it before it loads: components put theirs at init,
 * pages get it by the module's key.
 */
public final class LazyInitManager {

    /**
     * A concurrent map, since modules may put theirs from other threads while pages read.
     */
    private static final Map<String, Observable<Boolean>> sReadyObservables = new ConcurrentHashMap<>();

    private LazyInitManager() {
    }

    /** Keeps the module's ready observable, replacing an earlier one of the same key. */
    public static void putReadyObservable(String key, Observable<Boolean> readyObservable) {
        // A null key or observable is ignored, and any earlier entry stays.
        if (key == null || readyObservable == null) {
            return;
        }
        sReadyObservables.put(key, readyObservable);
    }

    /** The module's ready observable; a module that put none is ready at once. */
    public static Observable<Boolean> getReadyObservable(String key) {
        Observable<Boolean> observable = key == null ? null : sReadyObservables.get(key);
        // With none kept, the fallback emits true once, so the page is ready at once.
        return observable != null ? observable : Observable.just(true);
    }
}
