package com.nd.sdp.android.common.ui.tablayout.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A strip of tabs, one per item (the tab shows the item's text); a tap on a tab selects it and
 * hands its item to the listener.
 */
public class NDExtTabLayout extends FrameLayout {

    /** Told the item of the tab the user tapped. */
    public interface OnTabClickListener {
        void onTabClick(Object item);
    }

    private final TabLayout mTabLayout;
    /**
     * True while select() selects a tab in code, so onTabSelected does not report that as a tap.
     */
    private boolean mSelecting;

    public NDExtTabLayout(Context context) {
        this(context, null);
    }

    public NDExtTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /** Shows one tab per item, replacing the tabs shown before. */
    public void init(List<?> items, OnTabClickListener listener) {
        // The listener is removed first, so removing and adding tabs reaches neither the old nor
        // the new listener.
        mTabLayout.setOnTabSelectedListener(null);
        mTabLayout.removeAllTabs();
        for (Object item : items) {
            // Added unselected; the tag keeps the item itself, so the listener gets the item and
            // not its text.
            mTabLayout.addTab(mTabLayout.newTab().setText(String.valueOf(item)).setTag(item), false);
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap on the tab that is already selected goes to onTabReselected, which reports
                // nothing.
                if (!mSelecting && listener != null) {
                    listener.onTabClick(tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Marks the tab at the position selected without telling the listener. */
    public void select(int position) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            // This relies on tab.select() calling onTabSelected before it returns; call it on the
            // main thread.
            mSelecting = true;
            tab.select();
            mSelecting = false;
        }
    }
}
