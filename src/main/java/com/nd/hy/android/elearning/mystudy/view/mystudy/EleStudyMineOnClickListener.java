package com.nd.hy.android.elearning.mystudy.view.mystudy;

/**
 * What a list of my study hears from its adapter: the "load more" row was tapped.
 */
public interface EleStudyMineOnClickListener {

    /**
     * Called for a tap on the row after the last item.
     */
    void onBottomLoadMoreClick();
}
