/*
 * Shows a list of items as tabs through NDExtTabLayout and reports taps to one change listener as
 * typed items. init and updateTabs both copy the list, rebuild the tabs with a fresh click
 * handler, and select the first tab when there is one. The listener is read at tap time, so it may
 * be set before or after the tabs.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;

import com.nd.sdp.android.common.ui.tablayout.view.NDExtTabLayout;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of items of T (their text is the item's); a tap tells the change listener the item.
 */
public class ExtTabLayout<T> extends NDExtTabLayout {

    private List<T> mItems = new ArrayList<>();
    private OnTabChangeListener<T> mTabChangeListener;

    public ExtTabLayout(Context context) {
        super(context);
    }

    public void init(List<T> items) {
        updateTabs(items);
    }

    public void updateTabs(List<T> items) {
        // The list is copied, so later changes to the caller's list do not alter the tabs.
        mItems = new ArrayList<>(items);
        init(mItems, new OnTabClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onTabClick(Object item) {
                // A tap made before setTabChangeListener is called is dropped.
                if (mTabChangeListener != null) {
                    mTabChangeListener.onTabChange((T) item);
                }
            }
        });
        // Selects the first tab only when there is at least one, since an empty list has no tab 0.
        if (!mItems.isEmpty()) {
            select(0);
        }
    }

    public void setTabChangeListener(OnTabChangeListener<T> tabChangeListener) {
        mTabChangeListener = tabChangeListener;
    }
}
