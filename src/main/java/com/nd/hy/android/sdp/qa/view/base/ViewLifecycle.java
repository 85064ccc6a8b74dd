package com.nd.hy.android.sdp.qa.view.base;

import rx.Observable;
import rx.subjects.PublishSubject;

/** The life of a screen part's view: the requests bound to it end when it goes. */
final class ViewLifecycle {

    private final PublishSubject<Void> mViewGone = PublishSubject.create();

    <T> Observable<T> bind(Observable<T> observable) {
        return observable.takeUntil(mViewGone);
    }

    void viewGone() {
        // Only requests bound before this call end; ones bound later run until it is called again.
        mViewGone.onNext(null);
    }
}
