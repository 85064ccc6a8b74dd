package com.nd.module_im.common.widget.pinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that draws the title of the section at its top over the rows (the pinned header). The
 * title comes from its adapter when that is a {@link PinnedHeaderAdapter}; a header row added with
 * addHeaderView hides the pinned header while it shows, and the next section's first row pushes
 * it up.
 */
public class PinnedHeaderListView extends ListView {

    /** An adapter that tells the pinned header what to show for the item at the top. */
    public interface PinnedHeaderAdapter {
        /** No pinned header at this item. */
        int PINNED_HEADER_GONE = 0;
        /** The header stands at the top. */
        int PINNED_HEADER_VISIBLE = 1;
        /** The item is the last of its section: the next section's row pushes the header up. */
        int PINNED_HEADER_PUSHED_UP = 2;

        /** The header's state when the item at position (of the adapter, without header rows) is at the top. */
        int getPinnedHeaderState(int position);

        /** Shows the title of the item's section on the header. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Full opacity, the alpha passed to configurePinnedHeader.
     */
    private static final int MAX_ALPHA = 255;

    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // The fading edge is turned off once a header is set, and not turned back on when it
            // is removed.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // With any other adapter the pinned header stays hidden, because configureHeaderView
        // returns early.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    public View getPinnedHeaderView() {
        return mHeaderView;
    }

    public boolean isPinnedHeaderVisible() {
        return mHeaderViewVisible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it is measured and placed here by hand.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Placed again after every layout so the header matches the rows now at the top.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places the pinned header for the row at this list position at the top (the adapter calls it
     * while the list scrolls).
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // Header rows come before the adapter's items; item is the adapter position, negative
        // while a header row is at the top.
        int item = position - getHeaderViewsCount();
        // A header row or a footer row at the top hides the pinned header.
        int state = item < 0 || item >= getCount() - getHeaderViewsCount() - getFooterViewsCount()
                ? PinnedHeaderAdapter.PINNED_HEADER_GONE : mAdapter.getPinnedHeaderState(item);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, item, MAX_ALPHA);
                // Laid out again only when it has moved.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no rows shown, bottom equals the header height, so y is 0.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                // y is how far the header slides up: a 60 px header with the first row's bottom at
                // 20 px gives y = -40.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // Fades as it slides: y = -40 of 60 gives 255 * 20 / 60 = 85; a header of zero
                // height stays opaque.
                int alpha = headerHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (headerHeight + y) / headerHeight;
                mAdapter.configurePinnedHeader(mHeaderView, item, alpha);
                if (mHeaderView.getTop() != y) {
                    // Keeps the header's height while moving it up by -y.
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                // GONE and any unknown state leave the header undrawn.
                mHeaderViewVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows, so it lies over them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
