package com.nd.sdp.android.common.ui.tablayout.view;

/**
 * Told the item of the tab the user changed to.
 */
public interface OnTabChangeListener<T> {

    /**
     * Receives the item the tab was built from, typed as T.
     */
    void onTabChange(T data);
}
