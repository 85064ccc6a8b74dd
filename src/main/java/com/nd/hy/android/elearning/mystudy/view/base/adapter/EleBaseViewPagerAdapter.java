/*
 * Feeds a FragmentPagerAdapter from a list of tab fragments: page i is the list's i-th fragment,
 * and the page count is the list's size.
 */
package com.nd.hy.android.elearning.mystudy.view.base.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;

import java.util.List;

/**
 * The pages of the tabs of my study: one fragment each.
 */
public class EleBaseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, so the pages follow the list's order, and a list shorter than a requested
     * position throws in getItem.
     */
    private final List<? extends BaseStudyTabFragment> mFragments;

    public EleBaseViewPagerAdapter(Context context, FragmentManager fragmentManager,
                                   List<? extends BaseStudyTabFragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
