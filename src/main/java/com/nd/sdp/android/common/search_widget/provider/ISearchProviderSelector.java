package com.nd.sdp.android.common.search_widget.provider;

/**
 * A search provider that may be off in this app's set-up (e.g. a source whose page the app hides):
 * the search page asks it only while it is active.
 */
public interface ISearchProviderSelector {

    /**
     * @return whether the search page asks this provider
     */
    boolean isActive();
}
