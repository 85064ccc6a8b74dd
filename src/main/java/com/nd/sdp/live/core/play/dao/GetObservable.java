/*
 * Wraps a dao's blocking GET in an Observable. The call runs once per subscription on the io
 * scheduler and emits one value, then completes, or else emits the DaoException as an error.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * A dao's GET as an observable run on the io scheduler at subscription.
 */
final class GetObservable {

    /**
     * Private constructor; the class only offers the static helper.
     */
    private GetObservable() {
    }

    /**
     * The GET runs anew for each subscriber, so subscribing twice makes two requests.
     */
    static <T> Observable<T> of(final BaseDao<T> dao) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // get() blocks; this is why the observable is moved to the io scheduler.
                    subscriber.onNext(dao.get());
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    // Only DaoException is routed to onError here.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
