package com.nd.sdp.android.common.search_widget.sdk.model;

import java.util.List;

/**
 * The search history of one portal, newest first.
 */
public class SearchHistorys {

    public final String portalCode;
    public final List<SearchHistory> searchHistories;

    /**
     * The list is kept as given, not copied, so the caller and this object share it.
     */
    public SearchHistorys(String portalCode, List<SearchHistory> searchHistories) {
        this.portalCode = portalCode;
        this.searchHistories = searchHistories;
    }
}
