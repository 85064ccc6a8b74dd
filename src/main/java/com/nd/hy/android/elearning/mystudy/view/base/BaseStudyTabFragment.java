package com.nd.hy.android.elearning.mystudy.view.base;

import android.support.design.widget.TabLayout;

/**
 * A fragment shown in a tab of my study: it knows its tab.
 */
public abstract class BaseStudyTabFragment extends BaseFragment {

    /**
     * Null until the tab holder sets it, so getTab() may return null.
     */
    private TabLayout.Tab mTab;

    public void setTab(TabLayout.Tab tab) {
        mTab = tab;
    }

    public TabLayout.Tab getTab() {
        return mTab;
    }
}
