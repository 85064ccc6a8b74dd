package com.nd.sdp.android.common.search_widget.view;

import android.content.Intent;

/**
 * Callback registered on the search page ({@link ISearchHandler#addSearchActivityCallback}) to
 * hear of its lifecycle; override the events wanted.
 */
public abstract class SearchActivityCallbackAdapter {

    /**
     * The search page received an activity result.
     */
    public void onSearchActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The search page is being destroyed.
     */
    public void onSearchActivityDestroy() {
    }
}
