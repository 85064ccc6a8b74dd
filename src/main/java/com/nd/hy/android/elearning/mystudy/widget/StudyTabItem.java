/*
 * Holds an inflated tab view and its title; it is not a View itself. The caller puts getTabView()
 * into its tab bar and calls setTextSelect whenever the shown tab changes.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The view of a tab of my study: its title, coloured when the tab is the one shown.
 */
public class StudyTabItem {

    private final View mTabView;
    private final TextView mTitle;

    public StudyTabItem(Context context) {
        // Inflated with no parent, so the root's layout params are not applied here.
        mTabView = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_tab_item, null);
        mTitle = (TextView) mTabView.findViewById(R.id.ele_mystudy_tv_tab_title);
    }

    public View getTabView() {
        return mTabView;
    }

    public void setTabTitle(String title) {
        mTitle.setText(title);
    }

    public void setTextSelect(boolean select) {
        mTitle.setSelected(select);
        // The colour is set outright as well as the selected state, so it does not depend on a
        // selector in the layout.
        mTitle.setTextColor(mTabView.getResources().getColor(select ? R.color.ele_mystudy_tab_selected
                : R.color.ele_mystudy_tab_normal));
    }
}
