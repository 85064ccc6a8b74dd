/*
 * One shared subject carries each history answer from onQueryResult to every current subscriber of
 * getQueryObservable. A subscriber hears only the answers published after it subscribed.
 */
package com.nd.android.coresdk.business.cloudMessage;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Publishes the answers to history queries to whoever asked.
 */
public enum CloudMessagePublishSubject {
    INSTANCE;

    /**
     * Serialized so that onQueryResult may be called from several threads at once.
     */
    private final Subject<CloudMessage.QueryHistoryResult, CloudMessage.QueryHistoryResult> mQuery =
            PublishSubject.<CloudMessage.QueryHistoryResult>create().toSerialized();

    public Observable<CloudMessage.QueryHistoryResult> getQueryObservable() {
        return mQuery.asObservable();
    }

    public void onQueryResult(CloudMessage.QueryHistoryResult result) {
        mQuery.onNext(result);
    }
}
