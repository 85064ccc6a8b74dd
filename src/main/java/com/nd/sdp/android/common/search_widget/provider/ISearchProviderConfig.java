package com.nd.sdp.android.common.search_widget.provider;

/**
 * A search provider that sets how many of its results a section of the search page shows before
 * its "more" footer.
 */
public interface ISearchProviderConfig {

    /**
     * @return the number of results a section shows
     */
    int getDefaultSectionItemCount();
}
