package com.nd.android.im.remindview.activity.remindList.adpater;

import android.view.View;

import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;

/**
 * Pages of the reminder list screen: one view a page, with the tab titles given (the same
 * paging as the IM group picker's).
 */
public class RemindListPagerAdapter extends GroupsViewPagerAdapter {

    /**
     * The views are paged as given; this class adds nothing to the group picker's adapter.
     */
    public RemindListPagerAdapter(View... pViews) {
        super(pViews);
    }
}
