package com.nd.android.coresdk.databiz.observer;

/**
 * Stand-in for the IM core's business data observer, a class the tree names (in the list of
 * common observers, Provider_ICommonObserver) without showing what it does: which business data
 * it keeps, or what it does with the core's events. It observes nothing: it is no ICommonObserver,
 * and the service loader passes it over.
 */
public final class BizDataObserver {

    private BizDataObserver() {
    }
}
