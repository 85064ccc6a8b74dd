package com.nd.module_im.search_v2.contract;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.pojo.SearchItem;

import java.util.List;

/**
 * Finds the conversations a filter keeps, as search items, and tells a listener of them.
 */
public interface SearchPresenter {

    /** @param filter picks the conversations kept; null keeps all */
    void search(ConversationFilter filter);

    /** Told, on the main thread, the items found or why none could be. */
    interface SearchResultListener {
        /**
         * Called on the main thread, so the listener may update views directly.
         */
        void onResults(List<SearchItem> items);

        /**
         * Called instead of onResults when the search cannot finish.
         */
        void onError(Throwable e);
    }
}
