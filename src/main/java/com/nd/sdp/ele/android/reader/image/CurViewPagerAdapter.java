package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A pager adapter that knows the view of the page shown now. */
public abstract class CurViewPagerAdapter extends PagerAdapter {

    private View mCurView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A page object that is not a View leaves no current view.
        mCurView = object instanceof View ? (View) object : null;
    }

    /** The page shown now, null before the pager chose one. */
    public View getCurView() {
        return mCurView;
    }
}
