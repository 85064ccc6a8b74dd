package com.nd.hy.android.elearning.mystudy.view.base.adapter;

/**
 * What a paged list hears from its adapter: the "load more" row was tapped.
 */
public interface onBottomClickListener {

    /**
     * Called for a tap on the row after the last item.
     */
    void onBottomMoreClick();
}
