package com.nd.ele.android.view.base.lazy;

import org.junit.Test;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** A module's ready observable is kept by key; a module without one is ready at once. */
public class LazyInitManagerTest {

    @Test
    public void readyObservablesAreKeptByKey() {
        // The stored observable emits false, so getting it back cannot be mixed up with the
        // default, which emits true. The store is static, so keys stay set across tests.
        Observable<Boolean> ready = Observable.just(false);
        LazyInitManager.putReadyObservable("test.module", ready);
        assertSame(ready, LazyInitManager.getReadyObservable("test.module"));
        assertEquals(Boolean.TRUE, LazyInitManager.getReadyObservable("test.none").toBlocking().single());
    }
}
