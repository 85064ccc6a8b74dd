package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a fixed header row of the search list (SearchResultAdapter).
 */
public interface ItemViewFactory {

    /**
     * Returns the view that a HeaderViewHolder then holds, made for parent.
     */
    View createView(ViewGroup parent);
}
