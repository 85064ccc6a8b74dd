package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull to refresh over a scroll view that is not its direct child: it refreshes only when that
 * scroll view is at its top.
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    private ScrollView mScrollView;

    public SwipeRefreshLayoutPlus(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollview(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        // Without a scroll view set, the default check of the direct child applies. With one set,
        // a pull refreshes only at scroll position 0.
        return mScrollView != null ? mScrollView.getScrollY() > 0 : super.canChildScrollUp();
    }
}
