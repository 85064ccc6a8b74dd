package com.nd.android.coresdk.databiz.observer;

/**
 * Named in the list of common observers (Provider_ICommonObserver). Nothing in this tree shows
 * which business data it keeps or what it does with the core's events, so it observes nothing:
 * it is no ICommonObserver, and the service loader passes it over.
 */
public final class BizDataObserver {

    private BizDataObserver() {
    }
}
