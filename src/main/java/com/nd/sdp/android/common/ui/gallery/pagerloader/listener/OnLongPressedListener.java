package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

/**
 * A long press on a gallery page (see {@link GestureListenerOptions#longPress}).
 *
 * @param <T> the item type of the page
 */
public interface OnLongPressedListener<T> {

    /**
     * @param view     the view pressed
     * @param data     the item of the page
     * @param position the position of the page
     */
    void onLongPress(View view, T data, int position);
}
