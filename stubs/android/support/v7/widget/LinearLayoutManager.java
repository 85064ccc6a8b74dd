/*
 * Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager (not
 * served on Maven Central): places the RecyclerView's items in one scrollable column (VERTICAL)
 * or row (HORIZONTAL), and finds which items are on screen.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout;
    private boolean mRecycleChildrenOnDetach;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        // Only stored: items are still placed from the start, unlike the library, which lays them
        // out from the end when this is true.
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    /** Kept for callers: this stand-in keeps no views to recycle when detached. */
    public void setRecycleChildrenOnDetach(boolean recycleChildrenOnDetach) {
        mRecycleChildrenOnDetach = recycleChildrenOnDetach;
    }

    public boolean getRecycleChildrenOnDetach() {
        return mRecycleChildrenOnDetach;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    /** Scrolls so that the item starts offset pixels from the start of the list. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(true, false) : RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(false, false) : RecyclerView.NO_POSITION;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(true, true) : RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisiblePosition(false, true) : RecyclerView.NO_POSITION;
    }

    @Override
    int[] measureAndPlace(int widthSpec, int heightSpec) {
        return placeLinear(mRecyclerView, widthSpec, heightSpec, mOrientation == VERTICAL, 1, null);
    }
}
