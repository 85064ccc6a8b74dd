package com.nd.sdp.android.ndvote.module.votelist.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * The pages of the vote list, one vote panel per category tab.
 */
public class VoteFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<VoteFragment> mFragments;

    public VoteFragmentPagerAdapter(FragmentManager fm, List<VoteFragment> fragments) {
        super(fm);
        mFragmentManager = fm;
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

    /** Drops the panels from the page, before a new tab set replaces them. */
    public void removeFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (VoteFragment fragment : mFragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        mFragments.clear();
    }
}
