/*
 * A GestureDetector sees every touch the list passes to onInterceptTouchEvent. On a single tap up,
 * it finds the top-most child under the touch and reports it with its adapter position. Because
 * interception always answers false, the list never routes the gesture to onTouchEvent here, and
 * the rows keep their own clicks.
 */
package com.nd.sdp.ele.android.download.ui.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells which row of a list was tapped: onItemClick gets the row's view and its adapter position.
 * The touches still reach the rows' own views.
 */
public abstract class AbsOnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;
    /**
     * Set on each intercepted touch before the detector runs, so the tap callback looks up
     * children in the list that got the touch.
     */
    private RecyclerView mRecyclerView;

    public AbsOnRecyclerItemClickListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = childUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = mRecyclerView.getChildAdapterPosition(child);
                    // A child being removed, or not yet laid out after an adapter change, has no
                    // adapter position, so its tap is not reported.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(child, position);
                    }
                }
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    private View childUnder(float x, float y) {
        // Walks from the last child down so that, where rows overlap, the one drawn on top wins.
        for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = mRecyclerView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        mRecyclerView = recyclerView;
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
