package com.nd.module_im.search_v2.callback;

import android.app.Activity;

import com.nd.module_im.search_v2.pojo.SearchItem;

/**
 * A screen that handles the taps on its search rows (SearchResultViewHolder asks the row's activity).
 */
public interface ContactClickListener {

    /**
     * The activity is the one the tapped row belongs to.
     */
    void onItemClick(Activity activity, SearchItem item);
}
