package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

/**
 * Gestures on a gallery page, as its holder reports them.
 *
 * @param <T> the item type of the page
 */
public interface OnGestureListener<T> {

    /**
     * @return true when the tap was handled
     */
    boolean onSingleTapConfirmed(View view, T data, int position);

    /**
     * There is no return value, so a long press cannot be declined.
     */
    void onLongPress(View view, T data, int position);

    /**
     * @return true when the double tap was handled (the page then does not zoom)
     */
    boolean onDoubleTap(View view, T data, int position);
}
