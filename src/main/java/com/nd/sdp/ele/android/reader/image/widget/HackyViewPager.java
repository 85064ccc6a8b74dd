package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.android.ele.large.image.view.LargeImageView;
import com.nd.sdp.ele.android.reader.core.NotificationService;

/**
 * The reader's page pager. A tap on a page's left or right margin turns to the page before or
 * after; a tap elsewhere goes to the reader's plugins. Touch events that a zoomed image hands on
 * in an order the pager refuses are dropped instead of crashing it.
 */
public class HackyViewPager extends ViewPager implements LargeImageView.OnViewTapListener {

    private String mAppId;
    private float mTapPageMargin;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /** The margins that turn pages are a fifth of the pager's width each. */
    public void measureTapPageMargin() {
        // E.g. a width of 1080 px gives a 216 px margin at each side.
        mTapPageMargin = getWidth() / 5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on each size change, so the margins follow a rotation.
        measureTapPageMargin();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Before the first measure the margin is 0, and every tap goes to the plugins.
        if (mTapPageMargin > 0 && x < mTapPageMargin) {
            // ViewPager clamps the item, so a tap before the first or after the last page stays
            // put.
            setCurrentItem(getCurrentItem() - 1);
        } else if (mTapPageMargin > 0 && x > getWidth() - mTapPageMargin) {
            setCurrentItem(getCurrentItem() + 1);
        } else if (NotificationService.get(mAppId) != null) {
            // Plugins get a null event for these taps.
            NotificationService.get(mAppId).onGestureSingleTapUp(null);
        }
    }
}
