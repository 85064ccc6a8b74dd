/*
 * A ViewPager that reports every adapter passed to setAdapter to one optional listener, after the
 * pager has taken it. A listener set later replaces the earlier one.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager: tells a listener each time an adapter is set on it.
 */
public class CompatViewPager extends ViewPager {

    /**
     * Null means adapter changes go unreported.
     */
    private OnAdapterChange mOnAdapterChange;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdapterChange(OnAdapterChange onAdapterChange) {
        mOnAdapterChange = onAdapterChange;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Because super runs first, the listener sees the pager already holding the new adapter,
        // null included.
        super.setAdapter(adapter);
        if (mOnAdapterChange != null) {
            mOnAdapterChange.onAdapterChange(adapter);
        }
    }

    public interface OnAdapterChange {
        void onAdapterChange(PagerAdapter pagerAdapter);
    }
}
