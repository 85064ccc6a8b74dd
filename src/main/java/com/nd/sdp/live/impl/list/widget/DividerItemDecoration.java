/*
 * Adds a gap below every row, about one density-independent pixel tall, by setting each row's
 * bottom offset.
 */
package com.nd.sdp.live.impl.list.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a thin gap between the rows of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;

    public DividerItemDecoration(Context context) {
        // One dp in pixels, rounded and never below 1. For example, density 0.75 rounds to 1 and
        // 2.625 rounds to 3.
        dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }
}
