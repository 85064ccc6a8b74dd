package com.nd.sdp.android.common.search_widget.view;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

/**
 * The search page, as its providers see it (the search activity implements it): its parameters,
 * data the providers keep on it for the life of the page, its lifecycle callbacks, and new
 * searches.
 */
public interface ISearchHandler {

    /**
     * @return the extra parameters the search page was opened with; may be null
     */
    Bundle getExtraParams();

    /**
     * Keeps a value on the page, for the life of the page.
     */
    void saveData(String key, Object value);

    /**
     * @return the value kept under the key, or null
     */
    Object getData(String key);

    /**
     * On the search page, a callback added twice is kept once, and null is ignored.
     */
    void addSearchActivityCallback(SearchActivityCallbackAdapter callback);

    /**
     * May be called from within a callback, because the page calls each callback from a copy of
     * the list.
     */
    void removeSearchActivityCallback(SearchActivityCallbackAdapter callback);

    /**
     * Searches the keyword, as if the user had typed it.
     */
    void goSearch(String keyword);

    /**
     * @return the portal the page shows; null until it is loaded
     */
    SearchPortal getSearchPortal();

    /**
     * Takes the section of that provider off the page.
     */
    void removeSection(Class<? extends IPageSectionProvider> providerClass);
}
