package com.nd.sdp.android.support;

import android.support.design.widget.TabLayout;

/**
 * Tab selection listeners across versions of the design library: the listener is added to the
 * ones already set rather than replacing them.
 */
public final class TabLayoutCompat {

    private TabLayoutCompat() {
    }

    /**
     * @param tabLayout the tab layout
     * @param listener  told when a tab is selected, unselected or reselected
     */
    public static void addOnTabSelectedListener(TabLayout tabLayout, TabLayout.OnTabSelectedListener listener) {
        // A null layout or listener does nothing instead of throwing.
        if (tabLayout == null || listener == null) {
            return;
        }
        // Adds to the listeners already registered instead of replacing them.
        tabLayout.addOnTabSelectedListener(listener);
    }
}
