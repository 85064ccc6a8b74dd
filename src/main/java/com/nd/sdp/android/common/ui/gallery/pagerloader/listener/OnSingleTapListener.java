package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

/**
 * A single tap on a gallery page (see {@link GestureListenerOptions#singleTap}).
 *
 * @param <T> the item type of the page
 */
public interface OnSingleTapListener<T> {

    /**
     * @param view     the view tapped
     * @param data     the item of the page
     * @param position the position of the page
     */
    void onSingleTap(View view, T data, int position);
}
