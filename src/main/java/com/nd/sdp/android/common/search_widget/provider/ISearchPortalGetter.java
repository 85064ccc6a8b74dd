package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import rx.Observable;

/**
 * Gets the portal the search page shows, from the page's parameters.
 */
public interface ISearchPortalGetter {

    /**
     * The bundle is the page's extra parameters; the search page never passes null.
     */
    Observable<SearchPortal> getSearchPortal(Bundle bundle);
}
