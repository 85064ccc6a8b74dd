package com.nd.module_im.search_v2.contract;

/**
 * What the search page asks of its model: search as the keyword changes, page on, search the last
 * keyword again, load the user's organisation, and stop all of it.
 */
public interface SearchContract {

    /**
     * Called on every keyword change; an empty keyword ends the search and hides the results.
     */
    void onQueryChanged(String keyword);

    void loadMore();

    void cancelAll();

    void refresh();

    void loadOrganization();
}
