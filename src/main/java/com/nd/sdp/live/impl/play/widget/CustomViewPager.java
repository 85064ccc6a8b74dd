package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hy.android.elearning.mystudy.widget.BaseViewPager;

/**
 * The play screen's tab pager: with scrolling off, its pages change only through the tabs.
 */
public class CustomViewPager extends BaseViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false the user cannot swipe between pages; they change only from code, such as the
     * tabs.
     */
    public void setScanScroll(boolean scanScroll) {
        setScrollable(scanScroll);
    }
}
