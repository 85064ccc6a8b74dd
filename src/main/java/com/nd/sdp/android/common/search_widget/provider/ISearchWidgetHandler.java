package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

/**
 * What a provider's own view may ask of the search widget: search the words again with these
 * extra parameters.
 */
public interface ISearchWidgetHandler {

    /**
     * These params are laid over the page's own extras, and win on a clash; null keeps the page's
     * own alone.
     */
    void doSearch(Bundle extraParams);
}
