package com.nd.module_im.search_v2.presenter;

import android.content.Context;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.module_im.search_v2.pojo.SearchResult;

/**
 * The search page as its model (SearchModel) shows results on it: one result at a time between
 * onSearchStart and onSearchComplete, then pages more on loadMore.
 */
public interface SearchView2 {

    Context getContext();

    void clearResults();

    void onSearchStart();

    /**
     * Called once per result, between onSearchStart and onSearchComplete, or while a load-more
     * runs.
     */
    void onResult(SearchResult result);

    void onError(Throwable throwable);

    /** @param hasMore whether another page can be loaded */
    void onSearchComplete(boolean hasMore);

    /** @param hasMore whether another page can be loaded */
    void onLoadMoreComplete(boolean hasMore);

    void onOrganization(INode organization);
}
