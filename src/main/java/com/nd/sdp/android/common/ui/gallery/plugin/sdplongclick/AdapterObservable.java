/*
 * Turns a RecyclerView adapter's first rows into a one-shot Rx signal: on subscribe it either
 * emits at once, or registers a data observer that emits and completes when rows appear, with the
 * observer's removal tied to unsubscription.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.support.v7.widget.RecyclerView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Watches a list adapter for its first rows.
 */
final class AdapterObservable {

    private AdapterObservable() {
    }

    /**
     * Emits true once, as soon as the adapter has a row (at once when it has one already), then
     * completes; unsubscribing stops the watch.
     */
    static Observable<Boolean> onceHasData(final RecyclerView.Adapter<?> adapter) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Rows are already present, so it emits and completes synchronously without
                // registering anything.
                if (adapter.getItemCount() > 0) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                // Only onChanged and onItemRangeInserted run the check; other notifications are
                // not overridden, so they never emit.
                final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        check();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        check();
                    }

                    private void check() {
                        // The unsubscribed guard keeps a cancelled subscriber from getting values,
                        // and removing the observer first stops a later notification from emitting
                        // a second time.
                        if (adapter.getItemCount() > 0 && !subscriber.isUnsubscribed()) {
                            adapter.unregisterAdapterDataObserver(this);
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }
                };
                adapter.registerAdapterDataObserver(observer);
                // Unsubscribing before any row arrives removes the observer, so the adapter stops
                // calling back into the dead subscriber.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        adapter.unregisterAdapterDataObserver(observer);
                    }
                }));
            }
        });
    }
}
