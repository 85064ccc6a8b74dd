package com.nd.module_im.common.singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Events the IM screens share: a refresh asks the shown lists to bind their rows again.
 */
public final class SingletonHub {

    private static final SingletonHub INSTANCE = new SingletonHub();

    /**
     * A PublishSubject: only subscribers present at a refresh get it, and nothing is replayed to
     * later ones.
     */
    private final PublishSubject<Void> mRefreshSubject = PublishSubject.create();

    private SingletonHub() {
    }

    public static SingletonHub getInstance() {
        return INSTANCE;
    }

    public Observable<Void> getRefreshObservable() {
        // Hides the subject, so callers can only listen, not emit.
        return mRefreshSubject.asObservable();
    }

    public void refresh() {
        mRefreshSubject.onNext(null);
    }
}
