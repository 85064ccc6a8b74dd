/*
 * Calls loadMore when a downward scroll of the NestedScrollView reaches the bottom of its first
 * child, once the list has an adapter.
 */
package com.nd.sdf.activityui.utils;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more when the scroll view holding the list is scrolled to its bottom.
 */
public abstract class NestScrollViewScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final RecyclerView mRecyclerView;

    public NestScrollViewScrollListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, scrollY 1200 plus a height of 800 reaches a child 2000 tall; each such
        // downward event calls loadMore again.
        if (scrollY > oldScrollY && view.getChildCount() > 0 && mRecyclerView.getAdapter() != null
                && scrollY + view.getHeight() >= view.getChildAt(0).getMeasuredHeight()) {
            loadMore();
        }
    }

    public abstract void loadMore();
}
