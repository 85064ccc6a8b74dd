/*
 * Adds a fixed gap above each list row whose adapter position is one of the given section starts.
 * The gap is read once from a dimension resource, and the first row never gets one.
 */
package com.nd.module_im.common.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Sets a list's rows apart into sections: a gap above the rows at the given positions.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final int mGap;
    private final int[] mSectionStarts;

    public SectionItemDecoration(Resources resources, int... sectionStarts) {
        mGap = resources.getDimensionPixelSize(R.dimen.im_chat_section_gap);
        mSectionStarts = sectionStarts;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        for (int start : mSectionStarts) {
            // position > 0 keeps the list from opening with a gap, and also rules out NO_POSITION
            // (-1) from getChildAdapterPosition.
            if (start == position && position > 0) {
                outRect.top = mGap;
                return;
            }
        }
    }
}
