/*
 * Feeds a fragment pager from a list handed in by its caller. A pager position is an index into
 * that list, and the page count is the list's size. The list is kept as given, so later changes
 * the caller makes to it show in later getItem and getCount calls.
 */
package com.nd.sdp.live.impl.play.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdp.live.impl.base.BaseFragment;

import java.util.List;

/**
 * The pages under the play screen's tabs (anchor, segments, recommended), one fragment each.
 */
public class ModelFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public ModelFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be in 0..size-1, otherwise List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
