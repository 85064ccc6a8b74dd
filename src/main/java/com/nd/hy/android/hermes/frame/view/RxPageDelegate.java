package com.nd.hy.android.hermes.frame.view;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * What a page hands its lifecycle to: each time the page comes in front its {@link ReadyPage} is
 * told it is ready, and the requests the page keeps here end with it.
 */
public class RxPageDelegate {

    /** A page told when it is in front and ready to load. */
    public interface ReadyPage {
        void onReadyResume();
    }

    protected final ReadyPage mPage;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public RxPageDelegate(ReadyPage page) {
        mPage = page;
    }

    public void onResume() {
        // Called on every resume, not only the first, so the page's load must tolerate repeats.
        mPage.onReadyResume();
    }

    /** Keeps a request so that it ends with the page. */
    public void add(Subscription subscription) {
        // Kept until onDestroy unsubscribes it.
        mSubscriptions.add(subscription);
    }

    public void onDestroy() {
        // clear, unlike unsubscribe, leaves the composite open; a request added after this is kept
        // until the next clear.
        mSubscriptions.clear();
    }
}
