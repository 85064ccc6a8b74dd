/*
 * Keeps a fixed array of ready-made page views and adds each to the pager's container, or removes
 * it, as the pager asks. The same view object comes back each time its page is shown again.
 */
package com.nd.module_im.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The group picker's pages (its lists as views) with their tab titles.
 */
public class GroupsViewPagerAdapter extends PagerAdapter {

    private final View[] mPages;
    private String[] mTitles = new String[0];

    public GroupsViewPagerAdapter(View... pages) {
        mPages = pages;
    }

    public void setTitles(String... titles) {
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity match is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPages[position]);
        return mPages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the titles get no title: with three pages and two titles, the third tab
        // gets null.
        return position < mTitles.length ? mTitles[position] : null;
    }
}
